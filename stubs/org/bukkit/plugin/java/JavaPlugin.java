// Stand-in for Bukkit (stubs/).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in's main class: plugin.yml and config.yml come from the plug-in's class path. */
public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description =
            new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
    private final File configFile = new File(getDataFolder(), "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    @Override
    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return new File("plugins", getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** Reads config.yml the first time and keeps that copy. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, the bundled config.yml is not set as defaults, so keys missing from the
        // file read as null or zero.
        config = FileConfiguration.load(configFile);
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the bundled config.yml only when the data folder has none. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Null unless plugin.yml names the command. */
    public PluginCommand getCommand(String name) {
        // The name must match the plugin.yml key exactly; Bukkit lowercases it first.
        return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, PluginCommand::new) : null;
    }
}
