// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no message or completions, unlike Bukkit's.
 */
public class PlayerChatTabCompleteEvent extends PlayerEvent {
    public PlayerChatTabCompleteEvent(Player who) {
        super(who);
    }
}
