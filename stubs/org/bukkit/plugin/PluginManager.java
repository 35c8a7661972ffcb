// Stand-in for Bukkit (stubs/).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final Map<Listener, Plugin> listeners = new ConcurrentHashMap<>();

    /** The host's part: makes a loaded plug-in known by its name. */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugins.containsValue(plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Calls each registered @EventHandler method whose parameter takes this event. */
    public void callEvent(Event event) {
        // Handlers run in no set order, ignoring priority and ignoreCancelled, which Bukkit
        // honours.
        for (Listener listener : listeners.keySet()) {
            // Only public methods are scanned; Bukkit also takes the listener's own non-public
            // ones.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** Calls onDisable once, then drops the plug-in's listeners and tasks. */
    public void disablePlugin(Plugin plugin) {
        if (plugins.remove(plugin.getName(), plugin)) {
            plugin.onDisable();
            listeners.values().removeIf(plugin::equals);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }
}
