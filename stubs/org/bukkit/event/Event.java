// Stand-in for Bukkit (stubs/).
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }

    /** The stand-in PluginManager calls listeners directly and does not use handler lists. */
    public HandlerList getHandlers() {
        return null;
    }
}
