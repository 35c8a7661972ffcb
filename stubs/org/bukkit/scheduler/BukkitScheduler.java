// Stand-in for Bukkit (stubs/).
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

/** Asynchronous tasks run one after another on a pool thread; repeating tasks at 20 ticks a second. */
public class BukkitScheduler {
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService sync = Executors.newSingleThreadScheduledExecutor();
    private final AtomicInteger taskIds = new AtomicInteger();

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(task);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        sync.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return taskIds.incrementAndGet();
    }

    /** The host runs one plug-in, so this stops every task. */
    public void cancelTasks(Plugin plugin) {
        // Later tasks are rejected after this; Bukkit still accepts new ones.
        async.shutdownNow();
        sync.shutdownNow();
    }
}
