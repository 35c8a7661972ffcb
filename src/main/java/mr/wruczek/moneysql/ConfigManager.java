/*
 * Holds the plugin's settings as static fields that other classes read directly. load fills them
 * from the config file and is called at enable and by the reload command, so later reads see the
 * new values.
 */
package mr.wruczek.moneysql;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager{
    
    public static String mysql_host;
    public static int mysql_port;
    public static String mysql_database;
    public static String mysql_user;
    public static String mysql_password;
    
    public static List<String> update_events;
    public static boolean update_on_disable;
    public static boolean update_scheduler_use;
    public static int update_scheduler_time;
    
    public static boolean sync_enabled;
    public static boolean sync_debug;
    
    
    public static void load(){
        // Writes the bundled default config only when no file exists yet, so the reads below
        // always have a file.
        MoneySQL.instance.saveDefaultConfig();
        // Reads the file again, so edits made since the last load are seen and not overwritten.
        MoneySQL.instance.reloadConfig();
        MoneySQL.instance.saveConfig();
        
        FileConfiguration cfg = MoneySQL.instance.getConfig();
        
        mysql_host     = cfg.getString("MySQL.Host");
        mysql_port     = cfg.getInt("MySQL.Port");
        mysql_database = cfg.getString("MySQL.Database");
        mysql_user     = cfg.getString("MySQL.User");
        mysql_password = cfg.getString("MySQL.Password");
        
        // Names here are matched case-insensitively against Bukkit event names by
        // Methods.isEventEnabled.
        update_events          = cfg.getStringList("Update.On events");
        update_on_disable      = cfg.getBoolean("Update.On plugin disable");
        update_scheduler_use   = cfg.getBoolean("Update.Scheduler.Use");
        // A number of seconds: UpdateScheduler multiplies it by 20 ticks, and only when it is
        // constructed, so a reload does not change the period.
        update_scheduler_time  = cfg.getInt("Update.Scheduler.Time");
        
        sync_enabled = cfg.getBoolean("Sync.Enabled");
        sync_debug   = cfg.getBoolean("Sync.Debug");
    }
    
}
