/*
 * Plugin entry point. onEnable loads the config and finds a Vault economy. It then registers a
 * balance-change listener chosen by the economy plugin's name, plus the player listeners and the
 * /moneysql command. Last it tests the database and may start the timed updater; a failed Vault
 * lookup or connection test disables the plugin and returns early. onDisable can write every
 * online player's balance on the calling thread.
 */
package mr.wruczek.moneysql;

import mr.wruczek.moneysql.api.CausedBy;
import mr.wruczek.moneysql.data.MySQLManager;
import mr.wruczek.moneysql.moneyUpdateListeners.Essentials;
import mr.wruczek.moneysql.moneyUpdateListeners.IConomy;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MoneySQL extends JavaPlugin{
    
    /**
     * Set first in onEnable; other classes use it to reach the config and to schedule tasks.
     */
    static MoneySQL instance;
    
    /**
     * Stays true unless onEnable reaches its end, so onDisable skips the final update whenever
     * enabling stopped early.
     */
    boolean error = true;
            
    public static Economy econ = null;
            
    /**
     * False when Vault is not installed, no Economy service is registered, or the registration has
     * no provider.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);

        if (rsp == null) {
            return false;
        }
        
        econ = rsp.getProvider();
        
        return econ != null;
    }
    
    @Override
    public void onEnable(){
        instance = this;
        
        ConfigManager.load();
        
        //Check vault
        if (!setupEconomy()) {
            Methods.logWarning("Disabling due to no Vault dependency found :(");
            
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
                
        //Check Economy plugin
        String name = econ.getName();
        
        Methods.logInfo("MoneySQL enabled! Vault and economy plugin found.");
        Methods.logInfo("Economy plugin loaded: " + name);
        
        if(name.equalsIgnoreCase("Essentials Economy")){
            Methods.registerEconomyUpdateListener(new Essentials());
        }
        else if (name.toLowerCase().startsWith("iConomy".toLowerCase())) {
            Methods.registerEconomyUpdateListener(new IConomy());
        }
        else{
            Methods.logWarning("Your economy plugin are not supported by MoneyUpdateEvent.");
        }
        
        //Listeners
        Bukkit.getPluginManager().registerEvents(new Listeners(), this);
        
        //Commands
        getCommand("moneysql").setExecutor(new Commands());
        
        Methods.logInfo("Testing connection...");
        
        //Test Connection
        try{
            // An exception here disables the plugin, although the listeners and command are
            // already registered.
            MySQLManager.start();
            
            Methods.logInfo("Connected successfully!");
            
        }
        catch(Exception e){
            Methods.logWarning("Cant connect to database! Error:");
            
            e.printStackTrace();
            
            Methods.logWarning("MoneySQL has been disabled.");
            
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
                
        //Start timer for auto updates
        if(ConfigManager.update_scheduler_use){
            Methods.logInfo("Enabling auto updater scheduler...");
            
            new UpdateScheduler();
        }
        
        Methods.logInfo("MoneySQL loaded.");
        
        error = false;
    }
    
    @Override
    public void onDisable(){
        if (error) {
            return;
        }
        
        if(ConfigManager.update_on_disable){
            Methods.updateNotAsynchronously(CausedBy.PLUGIN_DISABLE);
        }
        
    }
}
