/*
 * Starts a repeating main-thread task that has Methods update every online player at a fixed
 * interval.
 */
package mr.wruczek.moneysql;

import mr.wruczek.moneysql.api.CausedBy;

import org.bukkit.Bukkit;

public class UpdateScheduler{
    
    public UpdateScheduler() {
        // Bukkit runs 20 ticks per second, so a configured 300 gives a first delay and period of
        // 6000 ticks.
        long time = 20L * ConfigManager.update_scheduler_time;
        
        Bukkit.getScheduler().scheduleSyncRepeatingTask(MoneySQL.instance, new Runnable() {
            @Override
            public void run() {
                // Rechecked on every run, so switching the option off and reloading stops updates
                // without cancelling the task.
                if (ConfigManager.update_scheduler_use) {
                    if (Bukkit.getOnlinePlayers().size() == 0) {
                        Methods.logInfo("Nobody online. Updating stopped.");
                    }else{
                        Methods.update(null, CausedBy.AUTO_SCHEDULER);
                    }
                }
            }
        }, time, time);
    }
}
