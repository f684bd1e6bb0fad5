// Stand-in for the game server: loads the plugin jars of <folder>/plugins, runs their commands and
// scheduler, lets players join and quit, and prints what each player receives as one line
// "[name] kind: text". Tests drive it directly with console(line); Main drives it in real time.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public class CraftServer implements Server {

    private final File folder;
    private final String minecraftVersion = System.getProperty("minecraft.version", "1.13.2");
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(logger);
    private final Messenger messenger = new Messenger();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    private final PrintStream out;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            receive(getName(), "chat", message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /**
     * The Minecraft version is 1.13.2 unless the system property minecraft.version names another.
     */
    public CraftServer(File folder) {
        this.folder = folder;
        try {
            this.out = new PrintStream(System.out, true, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getLevel() + ": " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /**
     * Copies the jars into the plugins folder, then loads and enables every plugin there. The
     * stand-in reports nothing to bStats: unless the folder already has a bStats config, it writes
     * one that turns it off.
     */
    public void start(File... jars) throws IOException {
        File plugins = new File(folder, "plugins");
        new File(plugins, "bStats").mkdirs();
        for (File jar : jars) {
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File bStats = new File(plugins, "bStats/config.yml");
        if (!bStats.exists()) {
            Files.write(bStats.toPath(), "enabled: false\n".getBytes(StandardCharsets.UTF_8));
        }
        logger.info("Starting " + getVersion());
        pluginManager.loadPlugins(plugins);
        new ArrayList<>(pluginManager.getPlugins()).forEach(pluginManager::enablePlugin);
        logger.info("Done");
    }

    public void stop() {
        List<JavaPlugin> loaded = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(loaded);
        loaded.forEach(pluginManager::disablePlugin);
        scheduler.shutdown();
    }

    /**
     * One console line: join, quit, as, message, wait or a command line, as the README lists them.
     * Here "wait" runs the ticks at once.
     */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "":
                break;
            case "join":
                join(words[1], Arrays.copyOfRange(words, 2, words.length));
                break;
            case "quit":
                CraftPlayer leaving = players.get(words[1]);
                if (leaving != null) {
                    pluginManager.callEvent(new PlayerQuitEvent(leaving));
                    players.remove(words[1]);
                }
                break;
            case "as":
                dispatchCommand(player(words[1]), rest(line, 2));
                break;
            case "message":
                messenger.dispatchIncomingMessage(player(words[1]), words[2],
                        rest(line, 3).getBytes(StandardCharsets.UTF_8));
                break;
            case "wait":
                for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                    scheduler.awaitAsync();
                    scheduler.tick();
                }
                scheduler.awaitAsync();
                break;
            case "stop":
                stop();
                break;
            default:
                dispatchCommand(console, line.trim());
        }
    }

    private static String rest(String line, int skip) {
        String[] parts = line.trim().split(" +", skip + 1);
        return parts.length > skip ? parts[skip] : "";
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    public Player join(String name, String... permissions) {
        CraftPlayer player = new CraftPlayer(this, name, new java.util.HashSet<>(Arrays.asList(permissions)));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" +");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        PluginCommand command = pluginManager.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.log(java.util.logging.Level.SEVERE, "Unhandled exception executing '" + line + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    /**
     * What pressing tab after this partial command line offers the sender.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = pluginManager.getCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> offered = command == null ? null : command.tabComplete(sender, words[0], args);
        if (offered != null) {
            return offered;
        }
        String last = args.length == 0 ? "" : args[args.length - 1];
        return players.keySet().stream().filter(name -> name.startsWith(last)).collect(Collectors.toList());
    }

    /**
     * What a player (or the console) receives is one line; a line break in it shows as "\\n".
     */
    public void receive(String who, String kind, String text) {
        print("[" + who + "] " + kind + ": " + text.replace("\n", "\\n"));
    }

    private void print(String line) {
        lines.add(line);
        out.println(line);
    }

    /**
     * Every line printed so far: what players and the console received, and the log.
     */
    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    public void clearLines() {
        lines.clear();
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "git-StandIn-0 (MC: " + minecraftVersion + ")";
    }

    @Override
    public String getBukkitVersion() {
        return minecraftVersion + "-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        // Always false here, where the real server reads online-mode from server.properties.
        return false;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken at the call; the real server returns an unmodifiable live view of the
        // online players.
        return new ArrayList<>(players.values());
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public File getUpdateFolderFile() {
        // The folder name is fixed here, where the real server takes it from the update-folder
        // setting in bukkit.yml.
        return new File(folder, "plugins/update");
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The flags are ignored, unlike the real server, which adds each one to the new bar.
        return new CraftBossBar(this, title, color, style);
    }
}
