// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no dropped item and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerDropItemEvent extends PlayerEvent {
    public PlayerDropItemEvent(Player who) {
        super(who);
    }
}
