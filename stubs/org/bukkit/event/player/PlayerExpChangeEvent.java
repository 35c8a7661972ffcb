// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no experience amount, unlike Bukkit's.
 */
public class PlayerExpChangeEvent extends PlayerEvent {
    public PlayerExpChangeEvent(Player who) {
        super(who);
    }
}
