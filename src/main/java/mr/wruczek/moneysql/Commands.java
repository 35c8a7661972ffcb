/*
 * Handles the /moneysql command: help text with no argument, a config reload, a forced update of
 * every online player's stored balance, and a debug readout. The update branch keeps progress
 * counters in instance fields. A callback, run after each player's asynchronous update, increments
 * those counters and reports a percentage to the sender. All output goes through msg, which adds
 * the plugin prefix and translates & colour codes.
 */
package mr.wruczek.moneysql;

import java.sql.SQLException;

import mr.wruczek.moneysql.api.CausedBy;
import mr.wruczek.moneysql.data.MySQLManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor{
    
    //LoadingBar updates
    int totalUpdates;
    /**
     * Number of players online when the forced update started, used as the divisor for the
     * progress percentage.
     */
    int amountOfUpdates;
    long startTime;
    /**
     * Set before the forced update is scheduled and cleared only when the callback reaches 100
     * percent, so a second request is refused in between.
     */
    boolean alreadyUpdating;
    
    @Override
    public boolean onCommand(final CommandSender sender, Command command,
            String label, String[] args){
       
        if (args.length == 0) {
            msg(sender, "by ExampleDev. Version: " + MoneySQL.instance.getDescription().getVersion());
            msg(sender, "&7http://dev.bukkit.org/bukkit-plugins/moneysql/");
            msg(sender, "");
            msg(sender, "&7To reload type &6/moneysql reload");
            msg(sender, "&7Permission: moneysql.reload");
            msg(sender, "");
            msg(sender, "&7To force update online players data type &6/moneysql update");
            msg(sender, "&7Permission: moneysql.update");
            
            return false;
        }
        
        if(args[0].equalsIgnoreCase("reload")){
            if (!sender.hasPermission("moneysql.reload")) {
                msg(sender, "&cYou dont have permission &4moneysql.reload");
                return false;
            }
                       
            msg(sender, "Reloading...");
            ConfigManager.load();
            msg(sender, "Reloaded.");
            
        }
        else if(args[0].equalsIgnoreCase("update")){
            if (!sender.hasPermission("moneysql.update")) {
                msg(sender, "&cYou dont have permission &4moneysql.update");
                return false;
            }
            
            // Refusing an empty server also keeps amountOfUpdates from being zero when it divides
            // the progress count below.
            if (Bukkit.getOnlinePlayers().size() == 0) {
                msg(sender, "&cCannot update, nobody online!");
                return false;
            }

            if (alreadyUpdating) {
                msg(sender, "&cAlready updating. Please wait to finish updating.");
                return false;
            }

            alreadyUpdating = true;

            msg(sender, "Updating all online players data. You will be informed about progress.");

            totalUpdates = 0;
            amountOfUpdates = Bukkit.getOnlinePlayers().size();
            startTime = System.currentTimeMillis();
            
            // Methods.update schedules one asynchronous task per online player and runs this
            // callback after each, so with 3 players the sender sees 33%, 66% and then 100%, when
            // the flag is cleared and the elapsed time reported.
            Methods.update(new Runnable(){

                @Override
                public void run(){
                    if (sender == null) {
                        return;
                    }
                    
                    totalUpdates++;
                    
                    // Integer division rounds down, so percent reaches 100 only on the final
                    // callback.
                    long percent = totalUpdates * 100 / amountOfUpdates;
                    
                    msg(sender, "Updater: &6" + percent + "%&7 done.");
                    
                    if(percent >= 100){
                        alreadyUpdating = false;
                        long time = System.currentTimeMillis() - startTime;
                        msg(sender, "&6Done! Took " + time + " ms.");
                    }
                }
            }, CausedBy.COMMAND);
            
            
        }
        else if(args[0].equalsIgnoreCase("devinfo")){
            if (!sender.hasPermission("moneysql.devinfo")) {
                msg(sender, "&cYou dont have permission &4moneysql.devinfo");
                return false;
            }
            
            try {
                msg(sender, "MoneySQL - dev informations");
                // checkConnection may throw SQLException, which is only printed; lines already
                // sent stay with the sender.
                msg(sender, "Connection open: " + MySQLManager.mysql.checkConnection());
                msg(sender, "alreadyUpdating: " + alreadyUpdating);
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            
        }
        else{
            msg(sender, "&cCommand not found. Type /" + command.getName() + " to get help.");
            return false;
        }
        
        return false;
    }
    
    /**
     * Drops the message when either the sender or the text is null.
     */
    private static void msg(CommandSender sender, String msg) {
        if (sender == null || msg == null) {
            return;
        }
        
        sender.sendMessage(Methods.getPluginPrefix() + Methods.color(msg));
    }
    
}
