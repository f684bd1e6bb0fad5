// Stand-in for Bukkit's JavaPlugin: a plugin's data folder, config.yml, logger and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    public JavaPlugin() {
        ((PluginClassLoader) getClass().getClassLoader()).initialize(this);
    }

    @SuppressWarnings("unchecked")
    final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        String prefix = "[" + description.getName() + "] ";
        // The prefix is always the plugin name; Bukkit uses the prefix field of plugin.yml when
        // one is given.
        this.logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord logRecord) {
                logRecord.setMessage(prefix + logRecord.getMessage());
                super.log(logRecord);
            }
        };
        logger.setParent(server.getLogger());
        description.getCommands().forEach((name, values) -> commands.put(name.toLowerCase(),
                new PluginCommand(name, (String) values.get("permission"), (String) values.get("usage"),
                        values.get("aliases") instanceof List ? (List<String>) values.get("aliases")
                                : new ArrayList<>())));
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(((PluginClassLoader) clazz.getClassLoader()).plugin);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, no defaults are taken from a config.yml inside the jar, so a missing key
        // reads as unset rather than as the bundled value.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Collection<PluginCommand> getCommands() {
        return commands.values();
    }
}
