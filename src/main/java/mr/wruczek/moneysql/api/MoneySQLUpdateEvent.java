/*
 * A cancellable Bukkit event that carries the player and the CausedBy value given to its
 * constructor. All instances share one static HandlerList, which Bukkit reaches through
 * getHandlerList when listeners register and through getHandlers when the event is called.
 */
package mr.wruczek.moneysql.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a player's balance is written. Cancelling it leaves the database untouched.
 */
public class MoneySQLUpdateEvent extends Event implements Cancellable{
    
    /**
     * Static so that every instance, and the static getHandlerList that Bukkit looks up by
     * reflection, hand back the same list of registered listeners.
     */
    private static final HandlerList handlers = new HandlerList();
    
    private final Player player;
    private final CausedBy causedBy;
    private boolean cancelled;
    
    public MoneySQLUpdateEvent(Player player, CausedBy causedBy){
        this.player = player;
        this.causedBy = causedBy;
    }
    
    public Player getPlayer(){
        return player;
    }
    
    /**
     * Null when the update was started without a cause.
     */
    public CausedBy getCausedBy(){
        return causedBy;
    }
    
    @Override
    public boolean isCancelled(){
        return cancelled;
    }
    
    @Override
    public void setCancelled(boolean cancel){
        cancelled = cancel;
    }
    
    @Override
    public HandlerList getHandlers(){
        return handlers;
    }
    
    public static HandlerList getHandlerList(){
        return handlers;
    }
}
