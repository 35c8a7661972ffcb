/*
 * Shared helpers for the command, listeners, scheduler and main class: message prefixing and
 * colouring, logging, and copying a player's Vault balance into the database and back. Writing
 * goes through updatePlayer, which fires a cancellable MoneySQLUpdateEvent and then creates or
 * updates the player's row through MySQLManager. The update overloads run it in one Bukkit
 * asynchronous task per player; the updateNotAsynchronously overloads run it on the calling
 * thread. giveMoneyBack goes the other way, setting the economy balance to the stored amount.
 */
package mr.wruczek.moneysql;

import com.mojang.api.profiles.HttpProfileRepository;
import com.mojang.api.profiles.Profile;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import mr.wruczek.moneysql.api.CausedBy;
import mr.wruczek.moneysql.api.MoneySQLUpdateEvent;
import mr.wruczek.moneysql.data.MySQLManager;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Methods {
    
    private static Logger log = Logger.getLogger("Minecraft"); 
    
    public static String getPluginPrefix() {
        return color("&8[&6MoneySQL&8]&7 ");
    }
    
    /**
     * Stripping the colour codes from "&8[&6MoneySQL&8]&7 " leaves "[MoneySQL] " for console
     * lines.
     */
    public static String getLogPrefix() {
        return unColor(getPluginPrefix());
    }
    
    public static void logInfo(String message) {
        log.info(getLogPrefix() + message);
    }
    
    public static void logWarning(String message) {
        log.warning(getLogPrefix() + message);
    }
    
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String unColor(String text) {
        return ChatColor.stripColor(text);
    }
    
    /**
     * Queries the Mojang profile repository over HTTP on the calling thread; returns the id only
     * when exactly one profile matches, and null when none or several do.
     */
    public static String getUUID(Player player) {
        HttpProfileRepository repo = new HttpProfileRepository("minecraft");
        Profile[] profiles = repo.findProfilesByNames(player.getName());

        if (profiles.length == 1) {
            return profiles[0].getId();
        }

        return null;
    }

    public static void update(Runnable executeAfterDone) {
        update(executeAfterDone, null);
    }
    
    /**
     * Returns as soon as the tasks are scheduled; executeAfterDone runs once per player after that
     * player's own update, not once at the end.
     */
    public static void update(Runnable executeAfterDone, CausedBy causedBy) {
        logInfo("[Asynchronous updater] Starting updating all online players...");

        for (Player player : Bukkit.getOnlinePlayers()) {
            update(player, causedBy, executeAfterDone);
        }

        logInfo("[Asynchronous updater] Threads started");
    }

    public static void updateNotAsynchronously() {
        updateNotAsynchronously((CausedBy) null);
    }
    
    /**
     * Updates the players one after another on the calling thread and logs the total time;
     * onDisable uses this path.
     */
    public static void updateNotAsynchronously(CausedBy causedBy) {
        logInfo("[Non-Asynchronous updater] Starting updating all online players...");

        long startTime = System.currentTimeMillis();
                
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateNotAsynchronously(player, causedBy);
        }
        
        long time = System.currentTimeMillis() - startTime;
        logInfo("[Non-Asynchronous updater] Updating done, took " + time + " ms");
    }
    
    public static void update(Player player) {
        update(player, null, null);
    }
    
    public static void update(Player player, Runnable executeAfterDone) {
        update(player, null, executeAfterDone);
    }
    
    /**
     * The database work runs off the main thread, and the callback runs afterwards on that same
     * worker thread.
     */
    public static void update(final Player player, final CausedBy causedBy, final Runnable executeAfterDone) {
        Bukkit.getScheduler().runTaskAsynchronously(MoneySQL.instance, new Runnable() {
            @Override
            public void run() {
                updateNotAsynchronously(player, causedBy);
                
                if (executeAfterDone != null) {
                    executeAfterDone.run();
                }
            }
        });
    }

    public static void updateNotAsynchronously(Player player) {
        updateNotAsynchronously(player, null);
    }
    
    /**
     * Every exception is printed and swallowed, so one failing player does not stop a loop over
     * the others.
     */
    public static void updateNotAsynchronously(Player player, CausedBy causedBy) {
        try {
            updatePlayer(player, causedBy);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void updatePlayer(Player player) throws ClassNotFoundException, SQLException, IOException {
        updatePlayer(player, null);
    }
        
    public static void updatePlayer(Player player, CausedBy causedBy) throws ClassNotFoundException, SQLException, IOException {
        MoneySQLUpdateEvent event = new MoneySQLUpdateEvent(player, causedBy);
        // Listeners of MoneySQLUpdateEvent receive the player and cause and may cancel the write.
        Bukkit.getPluginManager().callEvent(event);

        //Is event cancelled?
        if (event.isCancelled()) {
            return;
        }

        // A player with no row yet only gets one created; only an existing row is updated.
        if (!MySQLManager.isPlayerExisting(player)) {
            MySQLManager.createPlayer(player);
            return;
        }

        MySQLManager.updatePlayer(player);
    }
    
    public static double getPlayerMoney(Player player) {
        return getPlayerMoney(player.getName());
    }
    
    public static double getPlayerMoney(String player) {
        return MoneySQL.econ.getBalance(player);
    }
    
    public static double getPlayerMoneyFromDatabase(Player player) throws ClassNotFoundException, SQLException, IOException {
        return getPlayerMoneyFromDatabase(player.getName());
    }
    
    public static double getPlayerMoneyFromDatabase(String player) throws ClassNotFoundException, SQLException, IOException {
        // escape the name so it cannot break out of the string literal
        String escapedName = player.replace("\\", "\\\\").replace("'", "''");
        // A name like a'b becomes a''b inside the quoted literal; the row is matched on
        // last_known_name, and try-with-resources closes the ResultSet.
        try (ResultSet rs = MySQLManager.mysql.querySQL("SELECT * FROM moneysql WHERE last_known_name = '" + escapedName + "' LIMIT 1")) {
            if (rs.next()) {
                return rs.getDouble("money");
            }
        }
        
        // -1 signals that no row matched the name.
        return -1;
    }
    
    /**
     * Case-insensitive; an empty list enables no events.
     */
    public static boolean isEventEnabled(String event) {
        for (String name : ConfigManager.update_events) {
            if (name.equalsIgnoreCase(event)) {
                return true;
            }
        }
        
        return false;
    }
    
    public static void registerEconomyUpdateListener(Listener listener){
        Bukkit.getPluginManager().registerEvents(listener, MoneySQL.instance);

        logInfo("Successfully registered MoneyUpdateEvent for " + MoneySQL.econ.getName());
    }
    
    /**
     * Runs asynchronously. A player without a row is only scheduled for a write of the current
     * balance, leaving it unchanged. Otherwise a balance of 50 with 120 stored is withdrawn by 50
     * and then credited 120, ending at 120. Only the deposit's response is checked.
     */
    public static void giveMoneyBack(final Player player){
        Bukkit.getScheduler().runTaskAsynchronously(
                MoneySQL.instance, new Runnable(){
                    
            @Override
            public void run(){
                try{
                    if (!MySQLManager.isPlayerExisting(player)) {
                        update(player);
                        return;
                    }
                    
                    double newAmount = getPlayerMoneyFromDatabase(player);

                    // Withdrawing the full balance first brings it to zero, so the deposit sets it
                    // to exactly the stored amount.
                    MoneySQL.econ.withdrawPlayer(player, MoneySQL.econ.getBalance(player));    // remove current money
                    EconomyResponse resp = MoneySQL.econ.depositPlayer(player, newAmount);      // adds saved money
                    
                    if (resp.transactionSuccess()) {
                        if (ConfigManager.sync_debug) {
                            logInfo("Give money back: success, changed " + player.getName() +
                                    "`s balance to " + resp.balance);
                        }
                    }
                    else {
                        logWarning("Give money back: ERROR WHILE SETTING " +
                                player.getName() + " BALANCE! " + resp.errorMessage);
                        
                        player.sendMessage(getPluginPrefix() + ChatColor.RED +
                                "An error occurred while attempting to set your balance!" +
                                " Please contact server administrator");
                    }
                }
                catch(Exception e){
                    logWarning(ChatColor.RED +
                            "Give money back: ERROR WHILE SETTING " + player.getName() +
                            " BALANCE! " + e);
                    
                    player.sendMessage(getPluginPrefix() +
                            "An error occurred while attempting to set your balance!" +
                            " Please contact server administrator");
                    
                    e.printStackTrace();
                }                  
            }
        });
    } 
    
}
