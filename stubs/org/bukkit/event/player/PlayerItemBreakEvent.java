// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no broken item, unlike Bukkit's.
 */
public class PlayerItemBreakEvent extends PlayerEvent {
    public PlayerItemBreakEvent(Player who) {
        super(who);
    }
}
