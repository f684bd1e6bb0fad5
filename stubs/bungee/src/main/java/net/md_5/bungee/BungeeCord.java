// Stand-in for the proxy: the served BungeeCord PluginManager detects, loads and enables the jars
// of <folder>/plugins; players join and quit, and what each receives is printed as one line
// "[name] kind: text". Tests drive it directly with console(line); Bootstrap drives it in real time.
package net.md_5.bungee;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final BungeeScheduler scheduler = new BungeeScheduler();
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    private final CommandSender console = StandInConnection.console(this);
    private final PrintStream out;
    private final PluginManager pluginManager;

    public BungeeCord(File folder) {
        this.folder = folder;
        try {
            this.out = new PrintStream(System.out, true, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        SimpleFormatter formatter = new SimpleFormatter();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getLevel() + ": " + formatter.formatMessage(record));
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
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
    }

    /**
     * Copies the jars into the plugins folder, then loads and enables every plugin there. The
     * stand-in reports nothing to bStats: unless the folder already has a bStats config, it writes
     * one that turns it off.
     */
    public void start(File... jars) throws IOException {
        File plugins = getPluginsFolder();
        new File(plugins, "bStats").mkdirs();
        for (File jar : jars) {
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File bStats = new File(plugins, "bStats/config.yml");
        if (!bStats.exists()) {
            Files.write(bStats.toPath(), "enabled: false\n".getBytes(StandardCharsets.UTF_8));
        }
        logger.info("Starting " + getVersion());
        pluginManager.detectPlugins(plugins);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        logger.info("Done");
    }

    /**
     * Disables the plugins and forgets this proxy, so that another can start in the same JVM.
     */
    public void stop() {
        List<Plugin> loaded = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(loaded);
        for (Plugin plugin : loaded) {
            try {
                plugin.onDisable();
                scheduler.cancel(plugin);
                ((URLClassLoader) plugin.getClass().getClassLoader()).close();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Exception disabling plugin " + plugin.getDescription().getName(), e);
            }
        }
        scheduler.shutdown();
        try {
            Field instance = ProxyServer.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field allLoaders = Class.forName("net.md_5.bungee.api.plugin.PluginClassloader").getDeclaredField("allLoaders");
            allLoaders.setAccessible(true);
            ((Set<?>) allLoaders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One console line: join, quit, as, wait or a command line, as the README lists them. Here
     * "wait" moves the clock on at once.
     */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "":
                break;
            case "join":
                ProxiedPlayer player = StandInConnection.player(this, words[1],
                        new HashSet<>(Arrays.asList(words).subList(2, words.length)));
                players.put(words[1], player);
                pluginManager.callEvent(new PostLoginEvent(player, null, (result, error) -> { }));
                pluginManager.callEvent(new ServerConnectedEvent(player, player.getServer()));
                break;
            case "quit":
                ProxiedPlayer leaving = players.remove(words[1]);
                if (leaving != null) {
                    pluginManager.callEvent(new PlayerDisconnectEvent(leaving));
                }
                break;
            case "as":
                dispatch(player(words[1]), line.trim().split(" +", 3)[2]);
                break;
            case "wait":
                for (long step = Math.round(Double.parseDouble(words[1]) * 20); step > 0; step--) {
                    scheduler.awaitAsync();
                    scheduler.advance(50);
                }
                scheduler.awaitAsync();
                break;
            case "stop":
                stop();
                break;
            default:
                dispatch(console, line.trim());
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        if (!pluginManager.dispatchCommand(sender, commandLine.startsWith("/") ? commandLine.substring(1) : commandLine)) {
            sender.sendMessage("Command not found");
        }
    }

    private ProxiedPlayer player(String name) {
        ProxiedPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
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

    /**
     * Every member that returns this exception does real work in BungeeCord, so a plugin calling
     * one fails here.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not part of the stand-in proxy");
    }

    @Override
    public String getName() {
        // BungeeCord itself reports "BungeeCord" as its name.
        return "StandIn";
    }

    /**
     * Shaped like BungeeCord's own version text, whose third part is the version.
     */
    @Override
    public String getVersion() {
        return "git:StandIn:1.21-R0.4:0";
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // Arguments are ignored and any other key comes back unchanged, where BungeeCord formats
        // the text from its message bundle and marks a missing key.
        return "no_permission".equals(name) ? "§cYou do not have permission to execute this command!" : name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        // Names match case-sensitively here; BungeeCord's own player lookup ignores case.
        return players.get(name);
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw unsupported();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        throw unsupported();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw unsupported();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw unsupported();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw unsupported();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw unsupported();
    }

    @Override
    public void stop(String reason) {
        // The reason goes unused: BungeeCord disconnects every player with it and then exits the
        // JVM, while here players stay listed and no exit follows.
        stop();
    }

    @Override
    public void registerChannel(String channel) {
        throw unsupported();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw unsupported();
    }

    @Override
    public Collection<String> getChannels() {
        throw unsupported();
    }

    @Override
    public String getGameVersion() {
        throw unsupported();
    }

    @Override
    public int getProtocolVersion() {
        throw unsupported();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw unsupported();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw unsupported();
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    @Override
    public BungeeScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    @Override
    public void broadcast(String message) {
        throw unsupported();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw unsupported();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw unsupported();
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // Always empty, where BungeeCord reads the list from its config.
        return Collections.emptyList();
    }

    /**
     * Every setting the stand-in is asked for is off: commands are not logged, and it runs offline.
     */
    @Override
    public ProxyConfig getConfig() {
        // A new object comes back on each call, and the handler gives null for everything but
        // booleans, so object settings are null and any int or other primitive setting throws
        // NullPointerException.
        return (ProxyConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ProxyConfig.class},
                (self, method, args) -> method.getReturnType() == boolean.class ? false : null);
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw unsupported();
    }

    @Override
    public Title createTitle() {
        return new BungeeTitle();
    }

    @Override
    public Unsafe unsafe() {
        throw unsupported();
    }
}
