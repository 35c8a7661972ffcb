/*
 * Turns player activity into balance updates. Each handler passes the Bukkit event name and the
 * player involved to handle, which schedules an asynchronous write of that player's balance when
 * the name is in the configured event list. Joining also restores the saved balance from the
 * database. A death also reports the killer under a made-up event name. Because names come from
 * getEventName, the config list must use Bukkit class names such as PlayerQuitEvent.
 */
package mr.wruczek.moneysql;

import mr.wruczek.moneysql.api.CausedBy;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAchievementAwardedEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

public class Listeners implements Listener{
    
    /**
     * Bukkit fires this event off the main thread; handle only schedules an asynchronous task, so
     * nothing here touches the world.
     */
    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
        
    @EventHandler
    public void onPlayerAchievementAwarded(PlayerAchievementAwardedEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerBedEnter(PlayerBedEnterEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerBedLeave(PlayerBedLeaveEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerChatTabComplete(PlayerChatTabCompleteEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    /**
     * The dead player comes from getEntity because this is an entity event, not a player event.
     */
    @EventHandler
    public void onPlayerDeathEvent(PlayerDeathEvent event){
        handle(event.getEventName(), event.getEntity());
        
        Player killer = event.getEntity().getKiller();
        
        if (killer != null) {
            // PlayerMurderEvent is not a Bukkit event; listing that name in the config makes the
            // killer's balance update on each kill.
            handle("PlayerMurderEvent", killer);
        }
    }
    
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerEditBook(PlayerEditBookEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerEggThrow(PlayerEggThrowEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerExpChange(PlayerExpChangeEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerFish(PlayerFishEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerGameModeChange(PlayerGameModeChangeEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerItemBreak(PlayerItemBreakEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    /**
     * With sync disabled, handle runs the optional update and, seeing the PlayerJoinEvent name,
     * restores the saved balance. With sync enabled the balance is restored directly and the
     * configured update is skipped. The restore therefore happens on every join.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        if (!ConfigManager.sync_enabled) {
            handle(event.getEventName(), event.getPlayer());
        }
        else {
            Methods.giveMoneyBack(event.getPlayer());
        }
    }
    
    @EventHandler
    public void onPlayerKick(PlayerKickEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerLevelChange(PlayerLevelChangeEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerPickupItem(PlayerPickupItemEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerShearEntity(PlayerShearEntityEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerStatisticIncrement(PlayerStatisticIncrementEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerToggleFlight(PlayerToggleFlightEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerToggleSprint(PlayerToggleSprintEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerVelocity(PlayerVelocityEvent event){
        handle(event.getEventName(), event.getPlayer());
    }
    
    /**
     * Shared by every handler. The update is scheduled asynchronously with no completion callback.
     * The join check is separate, so the restore happens even when PlayerJoinEvent is not listed
     * in the config.
     */
    public static void handle(String eventName, Player player){
        if(Methods.isEventEnabled(eventName))
            Methods.update(player, CausedBy.EVENT, null);
        
        // Matches the literal name that onPlayerJoin passes through getEventName, ignoring case.
        if(eventName.equalsIgnoreCase("PlayerJoinEvent"))
            Methods.giveMoneyBack(player);
    }
}
