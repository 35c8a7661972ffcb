// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no message or recipients, unlike Bukkit's.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
    public AsyncPlayerChatEvent(Player who) {
        super(who);
    }
}
