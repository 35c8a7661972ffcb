// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no egg or hatching details, unlike Bukkit's.
 */
public class PlayerEggThrowEvent extends PlayerEvent {
    public PlayerEggThrowEvent(Player who) {
        super(who);
    }
}
