// Stand-in for Bukkit (stubs/).
package org.bukkit.event;

public class HandlerList {
}
