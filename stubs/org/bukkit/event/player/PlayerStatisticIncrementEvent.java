// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no statistic or values, unlike Bukkit's.
 */
public class PlayerStatisticIncrementEvent extends PlayerEvent {
    public PlayerStatisticIncrementEvent(Player who) {
        super(who);
    }
}
