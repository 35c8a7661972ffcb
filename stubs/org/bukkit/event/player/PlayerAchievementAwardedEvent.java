// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Names no achievement and cannot be cancelled, unlike Bukkit's.
 */
public class PlayerAchievementAwardedEvent extends PlayerEvent {
    public PlayerAchievementAwardedEvent(Player who) {
        super(who);
    }
}
