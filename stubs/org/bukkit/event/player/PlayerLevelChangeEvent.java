// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no old or new level, unlike Bukkit's.
 */
public class PlayerLevelChangeEvent extends PlayerEvent {
    public PlayerLevelChangeEvent(Player who) {
        super(who);
    }
}
