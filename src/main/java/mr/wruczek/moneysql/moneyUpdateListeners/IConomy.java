package mr.wruczek.moneysql.moneyUpdateListeners;

import mr.wruczek.moneysql.Methods;
import mr.wruczek.moneysql.api.CausedBy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import com.iCo6.system.events.HoldingsUpdate;

/**
 * Writes a player's row whenever iConomy reports a change of that account's holdings. Accounts of
 * players who are not online are skipped.
 */
public class IConomy implements Listener{
    
    @EventHandler
    public void onHoldingsUpdate(HoldingsUpdate event){
        Player player = Bukkit.getPlayerExact(event.getAccountName());
        
        // getPlayerExact gives null unless an online player has exactly that name, so other
        // accounts are skipped.
        if (player != null) {
            Methods.update(player, CausedBy.EVENT, null);
        }
    }
}
