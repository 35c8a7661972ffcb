// Stand-in for Bukkit (stubs/).
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
