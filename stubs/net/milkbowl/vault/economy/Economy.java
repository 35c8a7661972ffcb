// Stand-in for Vault (stubs/).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Declares only five methods; Vault's Economy has many more, such as hasAccount and has.
 */
public interface Economy {
    String getName();

    double getBalance(String playerName);

    double getBalance(OfflinePlayer player);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
