// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no respawn location, unlike Bukkit's.
 */
public class PlayerRespawnEvent extends PlayerEvent {
    public PlayerRespawnEvent(Player who) {
        super(who);
    }
}
