// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no bed block, unlike Bukkit's.
 */
public class PlayerBedLeaveEvent extends PlayerEvent {
    public PlayerBedLeaveEvent(Player who) {
        super(who);
    }
}
