// Stand-in for Bukkit (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no book contents, unlike Bukkit's.
 */
public class PlayerEditBookEvent extends PlayerEvent {
    public PlayerEditBookEvent(Player who) {
        super(who);
    }
}
