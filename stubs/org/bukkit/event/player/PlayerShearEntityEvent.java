// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no sheared entity and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerShearEntityEvent extends PlayerEvent {
    public PlayerShearEntityEvent(Player who) {
        super(who);
    }
}
