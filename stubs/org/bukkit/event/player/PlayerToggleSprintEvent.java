// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no sprinting state and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerToggleSprintEvent extends PlayerEvent {
    public PlayerToggleSprintEvent(Player who) {
        super(who);
    }
}
