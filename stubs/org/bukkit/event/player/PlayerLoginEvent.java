// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no login result or address, unlike Bukkit's.
 */
public class PlayerLoginEvent extends PlayerEvent {
    public PlayerLoginEvent(Player who) {
        super(who);
    }
}
