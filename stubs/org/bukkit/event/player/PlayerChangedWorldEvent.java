// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no previous world, unlike Bukkit's.
 */
public class PlayerChangedWorldEvent extends PlayerEvent {
    public PlayerChangedWorldEvent(Player who) {
        super(who);
    }
}
