// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no consumed item and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerItemConsumeEvent extends PlayerEvent {
    public PlayerItemConsumeEvent(Player who) {
        super(who);
    }
}
