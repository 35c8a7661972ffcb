// Stand-in for Bukkit (stubs/).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    default void onDisable() {
    }
}
