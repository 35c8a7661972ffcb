// Stand-in for Bukkit (stubs/).
package org.bukkit.event;

public interface Listener {
}
