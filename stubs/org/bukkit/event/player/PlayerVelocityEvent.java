// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no velocity and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerVelocityEvent extends PlayerEvent {
    public PlayerVelocityEvent(Player who) {
        super(who);
    }
}
