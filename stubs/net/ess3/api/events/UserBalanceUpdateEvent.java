// Stand-in for Essentials' event (stubs/).
package net.ess3.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Carries only the player, unlike Essentials' event, which also holds the old and new balances.
 */
public class UserBalanceUpdateEvent extends Event {
    private final Player player;

    public UserBalanceUpdateEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
