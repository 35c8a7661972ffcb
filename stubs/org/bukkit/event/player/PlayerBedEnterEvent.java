// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no bed block and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerBedEnterEvent extends PlayerEvent {
    public PlayerBedEnterEvent(Player who) {
        super(who);
    }
}
