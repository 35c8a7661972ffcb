package mr.wruczek.moneysql.moneyUpdateListeners;

import mr.wruczek.moneysql.Methods;
import mr.wruczek.moneysql.api.CausedBy;
import net.ess3.api.events.UserBalanceUpdateEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Writes a player's row whenever Essentials reports a balance change.
 */
public class Essentials implements Listener{
    
    @EventHandler
    public void onUserBalanceUpdate(UserBalanceUpdateEvent event){
        // Runs for each reported change, so every payment writes the row again.
        Methods.update(event.getPlayer(), CausedBy.EVENT, null);
    }
}
