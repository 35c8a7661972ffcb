// Stand-in for the Bukkit server (stubs/): the program's start. It enables the plug-in that plugin.yml
// names beside a Vault stand-in and an in-memory economy, then runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.iCo6.system.events.HoldingsUpdate;

import net.ess3.api.events.UserBalanceUpdateEvent;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Unlike Bukkit's Server, which is an interface implemented by the server software, this is a
 * class. Its constructor registers itself with Bukkit, sets up Vault and an economy, and loads and
 * enables the plug-in named in plugin.yml. line and main have no Bukkit counterpart.
 */
public class Server {
    /** Every message to a player or the console, printed as "[NAME] text". */
    public final List<String> output = new CopyOnWriteArrayList<>();

    final Map<String, OnlinePlayer> players = new ConcurrentHashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Console console = new Console("console");
    private final JavaPlugin plugin;
    private Economy economy;

    /**
     * Starts the server and enables the plug-in. A null economy name leaves Vault out, an empty one
     * registers no economy.
     */
    public Server(String economyName) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        console.op = true;
        if (economyName != null) {
            pluginManager.addPlugin(() -> "Vault");
            if (!economyName.isEmpty()) {
                economy = new MemoryEconomy(economyName);
                servicesManager.register(Economy.class, economy);
            }
        }
        String main = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml")).getMain();
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        pluginManager.addPlugin(plugin);
        // Only onEnable is called, whereas Bukkit calls the plug-in's onLoad first and enables it
        // through the plugin manager.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
        Server server = new Server(System.getProperty("economy", "Essentials Economy"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.line(line == null ? "stop" : line));
        System.exit(0);
    }

    /** Runs one console line; false after "stop". */
    public boolean line(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "join":
                    OnlinePlayer joined = new OnlinePlayer(a[1]);
                    // The player is already in the online map when PlayerLoginEvent fires, whereas
                    // Bukkit lists a player as online only after login succeeds. Joining a name
                    // that is already online replaces that player without a quit event, where
                    // Bukkit would disconnect the old session.
                    players.put(a[1], joined);
                    pluginManager.callEvent(new PlayerLoginEvent(joined));
                    pluginManager.callEvent(new PlayerJoinEvent(joined));
                    break;
                case "quit":
                    pluginManager.callEvent(new PlayerQuitEvent(players.get(a[1])));
                    players.remove(a[1]);
                    break;
                case "event":
                    Class<?> type = Class.forName("org.bukkit.event.player." + a[2]);
                    pluginManager.callEvent((Event) type.getConstructor(Player.class).newInstance(players.get(a[1])));
                    break;
                case "kill":
                    players.get(a[1]).killer = players.get(a[2]);
                    pluginManager.callEvent(new PlayerDeathEvent(players.get(a[1])));
                    break;
                case "op":
                    players.get(a[1]).op = true;
                    break;
                case "pay":
                    EconomyResponse response = economy.depositPlayer(() -> a[1], Double.parseDouble(a[2]));
                    console.sendMessage(response.transactionSuccess() ? "Paid." : response.errorMessage);
                    break;
                case "balance":
                    console.sendMessage(a[1] + ": " + economy.getBalance(a[1]));
                    break;
                case "cmd":
                    CommandSender sender = a[1].equals("console") ? console : players.get(a[1]);
                    PluginCommand command = plugin.getCommand(a[2]);
                    if (command == null || !pluginManager.isPluginEnabled(plugin)) {
                        console.sendMessage("Unknown command: " + a[2]);
                    } else {
                        command.execute(sender, a[2], Arrays.copyOfRange(a, 3, a.length));
                    }
                    break;
                case "sleep":
                    Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
                    break;
                case "stop":
                    pluginManager.disablePlugin(plugin);
                    return false;
                case "":
                    break;
                default:
                    console.sendMessage("Unknown line: " + line);
            }
        } catch (Exception e) {
            console.sendMessage("Error: " + e);
        }
        return true;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** The console has every permission; a player only after "op NAME". */
    class Console implements CommandSender {
        private final String name;
        volatile boolean op;

        Console(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            String text = "[" + name + "] " + ChatColor.stripColor(message);
            output.add(text);
            System.out.println(text);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Grants every permission when op and none otherwise, whereas Bukkit also applies the
            // defaults declared in plugin.yml and any permission attachments.
            return op;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    class OnlinePlayer extends Console implements Player {
        volatile Player killer;

        OnlinePlayer(String name) {
            super(name);
        }

        @Override
        public Player getKiller() {
            return killer;
        }
    }

    /**
     * Stand-in economy plug-in: balances in memory, negative amounts refused. After each change it
     * fires the balance event of the economy that its name stands for.
     */
    private class MemoryEconomy implements Economy {
        private final String name;
        private final Map<String, Double> balances = new ConcurrentHashMap<>();

        MemoryEconomy(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public double getBalance(String playerName) {
            return balances.getOrDefault(playerName, 0.0);
        }

        @Override
        public double getBalance(OfflinePlayer player) {
            return getBalance(player.getName());
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            return change(player.getName(), amount, -amount);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            return change(player.getName(), amount, amount);
        }

        private EconomyResponse change(String player, double amount, double by) {
            if (amount < 0) {
                return new EconomyResponse(amount, getBalance(player), ResponseType.FAILURE, "Negative amount");
            }
            double balance = balances.merge(player, by, Double::sum);
            if (name.equals("Essentials Economy") && players.containsKey(player)) {
                pluginManager.callEvent(new UserBalanceUpdateEvent(players.get(player)));
            } else if (name.startsWith("iConomy")) {
                pluginManager.callEvent(new HoldingsUpdate(player));
            }
            return new EconomyResponse(amount, balance, ResponseType.SUCCESS, null);
        }
    }
}
