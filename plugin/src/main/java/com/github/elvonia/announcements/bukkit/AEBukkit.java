/*
 * Starts the Bukkit side of the announcements plugin. onEnable copies a default config if none
 * exists and refuses to run on 1.8 servers. It then builds the senders, YAML stores, animation
 * handler and announcement handlers, and registers commands, a join listener and an incoming sound
 * channel. The single instance is kept in a static field, so other classes reach these shared
 * objects through its getters. reload re-reads every file in a fixed order so the announcers see
 * the fresh config, and bStats charts and an optional periodic update check run alongside.
 */
package com.github.elvonia.announcements.bukkit;

import com.github.elvonia.announcements.bukkit.autoannouncer.AnnouncementsHandler;
import com.github.elvonia.announcements.bukkit.bukkitutil.TitleSender;
import com.github.elvonia.announcements.bukkit.commands.DownloadCommand;
import com.github.elvonia.announcements.bukkit.commands.LanguageCommand;
import com.github.elvonia.announcements.bukkit.commands.PremadeCMD;
import com.github.elvonia.announcements.bukkit.commands.ReloadCommand;
import com.github.elvonia.announcements.bukkit.commands.SendCommand;
import com.github.elvonia.announcements.bukkit.listeners.JoinListener;
import com.github.elvonia.announcements.bukkit.nms.BookSender;
import com.github.elvonia.announcements.bukkit.nms.HotbarSender;
import com.github.elvonia.announcements.bukkit.nms.NMSManager;
import com.github.elvonia.announcements.bukkit.util.Messages;
import com.github.elvonia.announcements.bukkit.util.SoundUtils;
import com.github.elvonia.announcements.bukkit.util.animated.AnimationHandler;
import com.github.elvonia.announcements.bukkit.yaml.DataYAML;
import com.github.elvonia.announcements.bukkit.yaml.LanguageFiles;
import com.github.elvonia.announcements.bukkit.yaml.PremadeYAML;
import com.github.elvonia.announcements.other.LicenseTXT;
import com.github.elvonia.announcements.other.updater.UpdateSite;
import com.github.elvonia.announcements.other.updater.UpdaterBukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.AdvancedPie;

import org.bukkit.ChatColor;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AEBukkit extends JavaPlugin {

    /**
     * The plugin's bStats service id.
     */
    private static final int BSTATS_SERVICE_ID = 0;

    private HotbarSender actionbar;

    private PremadeYAML preConfig;
    private TitleSender title;

    private DataYAML data;

    private String serverVersion;

    private AnimationHandler animation;
    /**
     * Set every two hours by the update-check task and null while update-check is off, in which
     * case getPluginVersion never appends the latest marker.
     */
    private String latestPluginVersion;

    private LicenseTXT license;

    private BookSender book;

    private UpdaterBukkit updater;
    private LanguageFiles language;

    private AnnouncementsHandler announcementsHandler;

    /**
     * Assigned at the start of onEnable; getPlugin returns null before that.
     */
    private static AEBukkit instance;

    public static AEBukkit getPlugin() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Assigned first so getPlugin already works for anything called later in this method.
        instance = this;
        this.serverVersion = this.getServer().getVersion();
        data = new DataYAML(getDataFolder());
        // Must run before the first getConfig call, because Bukkit loads config.yml into memory on
        // first use; a copy made afterwards would not be read until a reload.
        registerConfig();
        language = new LanguageFiles(this);
        // Matches 1.8 and any 1.8.x, such as "(MC: 1.8.8)", but not 1.18, whose text lacks "MC:
        // 1.8". Returning right after disabling skips metrics, commands and listeners entirely.
        if (serverVersion.contains("MC: 1.8)") || serverVersion.contains("MC: 1.8.")) {
            getLogger()
                    .warning("The plugin version you are running ( " + getDescription().getVersion()
                            + " ) does not support the Minecraft version you are running ( 1.8 ). "
                            + "Latest version of the plugin supporting 1.8 is 3.0.0. You can download it from here: "
                            + "https://www.spigotmc.org/resources/59510/history");
            getLogger().severe("To avoid anything else, the plugin is getting disabled!");
            this.getServer().getPluginManager().disablePlugin(this);
            return;
        }
        setupMetrics();
        // Startup pauses here for 20 seconds, as the log line says; an interruption only prints
        // the trace and loading goes on.
        if (NMSManager.getNMSVersion().equalsIgnoreCase("v1_13_R1")) {
            getLogger().severe("You are running obsolete build of 1.13 that contains lot of bugs");
            getLogger().severe("Please update atleast to 1.13.1 or use 1.12-");
            getLogger().severe("Server will continue loading after 20 seconds");
            try {
                Thread.sleep(20000);
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
        title = new TitleSender();
        license = new LicenseTXT(getDataFolder());
        preConfig = new PremadeYAML(getDataFolder());
        book = new BookSender();
        actionbar = new HotbarSender(this);
        animation = new AnimationHandler(this);
        announcementsHandler = new AnnouncementsHandler(this);
        registerCommands();
        getServer().getPluginManager().registerEvents(new JoinListener(this), this);
        // The proxy half sends the sounds of its announcements to the player's server on this channel.
        getServer().getMessenger().registerIncomingPluginChannel(this, "announcements:sound",
                (channel, player, message) -> SoundUtils.wrapAndPlay(player, new String(message, StandardCharsets.UTF_8)));
        getServer().getConsoleSender().sendMessage(color("\n           &e______ \n"
                + "&6     /\\ &e  |  ____|\n"
                + "&6    /  \\&e  | |__     &3Developer: &9ExampleDev\n"
                + "&6   / /\\ \\&e |  __|    &aStable version: &6" + getDescription().getVersion() + "\n"
                + "&6  / ____ \\&e| |____   &9Plugin running on: &9" + parseVersion() + "\n"
                + "&6 /_/    \\_\\&e______|\n"));
        // The repeating task runs on the main thread with no delay and a period of 144000 ticks,
        // which at 20 ticks per second is every two hours; each run copies the updater's newest
        // known version into latestPluginVersion.
        if (getConfig().getBoolean("update-check")) {
            updater = new UpdaterBukkit(this, UpdateSite.RESOURCE_ID, "announcements.updatecheck");
            getServer().getScheduler().scheduleSyncRepeatingTask(this,
                    () -> latestPluginVersion = updater.getNewVersion(), 0, 144000);
            updater.fetch();
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin disabled!");
    }

    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Copies the bundled bukkitConfig.yml to config.yml only when config.yml is missing, creating
     * the data folder first; an existing file is never overwritten, and a failed copy is only
     * printed.
     */
    private void registerConfig() {
        File f = new File(getDataFolder(), "config.yml");
        if (!f.exists()) {
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            try (InputStream in =
                    this.getClass().getClassLoader().getResourceAsStream("bukkitConfig.yml")) {
                Files.copy(in, f.getAbsoluteFile().toPath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public DataYAML getData() {
        return this.data;
    }

    /**
     * Keeps the text after "MC: " and drops the last character, so "git-Paper-196 (MC: 1.20.1)"
     * gives "1.20.1"; this relies on the version string ending with a closing parenthesis.
     */
    private String parseVersion() {
        String minecraftVersion = getServer().getVersion();
        String version = minecraftVersion.substring(minecraftVersion.indexOf("MC: ") + 4, minecraftVersion.length() - 1);
        return "Minecraft version " + version + " NMS version " + NMSManager.getNMSVersion() + " API version "
                + getServer().getBukkitVersion();
    }

    public FileConfiguration getLangConfiguration() {
        return this.language.getLanguageConfig();
    }

    /**
     * The config is reloaded first because the announcers rebuild their tasks from getConfig
     * values; the language, data, premade and license files are re-read before them.
     */
    public void reload() {
        this.reloadConfig();
        this.language.reloadLanguage();
        this.data.reloadData();
        this.preConfig.reloadPre();
        this.announcementsHandler.reloadAnnouncements();
        this.license.reloadFile();
    }

    /**
     * One PremadeCMD instance serves both preannouncement spellings.
     */
    private void registerCommands() {
        PremadeCMD premadeCMDs = new PremadeCMD(this);
        this.registerCommand("ae", new SendCommand(this));
        this.registerCommand("preannouncement", premadeCMDs);
        this.registerCommand("preannouncements", premadeCMDs);
        this.registerCommand("aedownload", new DownloadCommand(this));
        this.registerCommand("lang", new LanguageCommand(this));
        this.registerCommand("aereload", new ReloadCommand(this));
    }

    /**
     * Each command's executor also acts as its tab completer, and the no-permission text is read
     * from Messages once, when the command is registered.
     */
    private void registerCommand(String name, TabExecutor executor) {
        this.getCommand(name).setExecutor(executor);
        this.getCommand(name).setTabCompleter(executor);
        this.getCommand(name).setPermissionMessage(Messages.NO_PERMISSION.noPermissionMessage());
    }

    public FileConfiguration getPremadeConfiguration() {
        return this.preConfig.getPre();
    }

    public TitleSender getTitle() {
        return this.title;
    }

    public HotbarSender getActionbar() {
        return this.actionbar;
    }

    /**
     * Placeholders are replaced only while PlaceholderAPI is enabled; otherwise the message comes
     * back unchanged.
     */
    public String setPlaceholders(Player player, String message) {
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(player, message);
        } else {
            return message;
        }
    }

    public AnimationHandler getAnimationHandler() {
        return this.animation;
    }

    /**
     * Appends " (latest)" when the running version equals the last fetched one, ignoring case,
     * giving for example "2.5.0 (latest)"; with nothing fetched, the comparison against null is
     * false.
     */
    public String getPluginVersion() {
        String version = this.getDescription().getVersion();
        StringBuilder builder = new StringBuilder().append(version);
        if (version.equalsIgnoreCase(latestPluginVersion)) {
            builder.append(" (latest)");
        }
        return builder.toString();
    }

    public void openBook(Player player, List<String> pages) {
        book.open(player, pages, this);
    }

    public UpdaterBukkit getUpdater() {
        return this.updater;
    }

    /**
     * Both chart callbacks read the current state each time bStats asks, so a changed locale shows
     * up without registering again.
     */
    private void setupMetrics() {
        Metrics metrics = new Metrics(this, BSTATS_SERVICE_ID);
        metrics.addCustomChart(new AdvancedPie("used_language", () -> {
            // The locale is lower-cased and mapped to a language name with a count of one, so "DE"
            // becomes German; any code not listed is reported as Failed to parse.
            String language = this.getConfig().getString("locale").toLowerCase();
            Map<String, Integer> map = new HashMap<>();
            if (language.equalsIgnoreCase("en")) {
                map.put("English", 1);
            } else if (language.equalsIgnoreCase("bg")) {
                map.put("Bulgarian", 1);
            } else if (language.equalsIgnoreCase("de")) {
                map.put("German", 1);
            } else if (language.equalsIgnoreCase("it")) {
                map.put("Italian", 1);
            } else if (language.equalsIgnoreCase("nl")) {
                map.put("Dutch", 1);
            } else if (language.equalsIgnoreCase("ro")) {
                map.put("Romanian", 1);
            } else if (language.equalsIgnoreCase("se")) {
                map.put("Swedish", 1);
            } else if (language.equalsIgnoreCase("vi")) {
                map.put("Vietnamese", 1);
            } else {
                map.put("Failed to parse", 1);
            }
            return map;
        }));
        // Unlike setPlaceholders, this counts PlaceholderAPI as used whenever it is installed,
        // enabled or not.
        metrics.addCustomChart(new AdvancedPie("using_placeholderapi", () -> {
            Map<String, Integer> map = new HashMap<>();
            if (this.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
                map.put("Yes", 1);
            } else {
                map.put("No", 1);
            }
            return map;
        }));
    }
}
