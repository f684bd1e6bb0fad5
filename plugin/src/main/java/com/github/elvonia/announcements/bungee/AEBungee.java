/*
 * Bootstraps the announcement plugin on a BungeeCord proxy. onEnable first makes sure
 * BungeeBossbarAPI is present; if the downloader then reports itself disabled, it only registers a
 * notifying listener and stops. Otherwise it loads config.yml and the language files, registers
 * the commands, and builds the announcers, premade messages, license text and animation handler.
 * If update checks are enabled, it also schedules them. Config and language live in static fields
 * so other classes can reach them through static getters, and reload re-reads config before the
 * premade, license and announcement sources.
 */
package com.github.elvonia.announcements.bungee;

import com.github.elvonia.announcements.bungee.autoannouncer.AnnouncementsHandler;
import com.github.elvonia.announcements.bungee.bungeeutil.BBAPIDownloader;
import com.github.elvonia.announcements.bungee.bungeeutil.NotifyDisabledListener;
import com.github.elvonia.announcements.bungee.bungeeutil.animated.AnimationHandler;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;
import com.github.elvonia.announcements.bungee.bungeeutil.v3_4_R1.CraftAEPlayer;
import com.github.elvonia.announcements.bungee.bungeeutil.v3_4_R1.CraftAESender;
import com.github.elvonia.announcements.bungee.commands.DownloadCommand;
import com.github.elvonia.announcements.bungee.commands.PrelistCMD;
import com.github.elvonia.announcements.bungee.commands.PremadeCMD;
import com.github.elvonia.announcements.bungee.commands.ReloadCommand;
import com.github.elvonia.announcements.bungee.commands.SendCommand;
import com.github.elvonia.announcements.bungee.yaml.LanguageFiles;
import com.github.elvonia.announcements.bungee.yaml.PremadeYAML;
import com.github.elvonia.announcements.other.LicenseTXT;
import com.github.elvonia.announcements.other.updater.UpdateSite;
import com.github.elvonia.announcements.other.updater.UpdaterBungee;
import com.github.elvonia.bungee.bossbar.BungeeBossbarAPI;
import com.github.elvonia.bungee.bossbar.api.keyed.BarKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.bstats.bungeecord.Metrics;

public class AEBungee extends Plugin
{
    /**
     * The plugin's bStats service id.
     */
    private static final int BSTATS_SERVICE_ID = 0;
    private static LanguageFiles language;
    private File configFile;
    private static Configuration configuration;
    private PremadeYAML premadeCfg;
    private AnimationHandler handler;
    private String latestPluginVersion;
    private LicenseTXT license;
    private UpdaterBungee updater;
    private AnnouncementsHandler announcementsHandler;
    private BBAPIDownloader bbapiDownloader;

    public void onEnable()
    {
        // The downloader is created first because onDisable also queries it; a failed download is
        // only logged, and isDisabled alone decides whether the rest of enabling runs.
        bbapiDownloader = new BBAPIDownloader(this);
        getLogger().info("Checking if BungeeBossbarAPI is installed...");
        try
        {
            bbapiDownloader.setupBBAPI();
        }
        catch (IOException e)
        {
            getLogger().log(Level.SEVERE, "An error occurred while trying to download/update BungeeBossbarAPI", e);
        }
        // On this early return none of the later fields are assigned, so their getters return null
        // and reload cannot work; only the listener is active.
        if (bbapiDownloader.isDisabled())
        {
            getProxy().getPluginManager().registerListener(this, new NotifyDisabledListener(this));
            return;
        }
        new Metrics(this, BSTATS_SERVICE_ID);
        // Config is loaded before the update-check flag is read further down, and before the
        // components that are handed this plugin.
        loadConfig();
        language = new LanguageFiles(this);
        getProxy().getPluginManager().registerCommand(this, new ReloadCommand(this));
        getProxy().getPluginManager().registerCommand(this, new SendCommand(this));
        getProxy().getPluginManager().registerCommand(this, new PremadeCMD(this));
        getProxy().getPluginManager().registerCommand(this, new PrelistCMD(this));
        getProxy().getPluginManager().registerCommand(this, new DownloadCommand(this));
        announcementsHandler = new AnnouncementsHandler(this);
        premadeCfg = new PremadeYAML(getDataFolder());
        license = new LicenseTXT(getDataFolder());
        handler = new AnimationHandler(this);
        // Takes the third colon-separated field of the proxy version string, so "A:B:C" yields
        // "C"; fewer than three fields would throw.
        String bungeeCordVersion = getProxy().getVersion().split(":")[2];
        // The banner goes through color so its &-codes become real chat colors in the console.
        getLogger().info(color("\n           &e______ \n&6     /\\ &e  |  ____|\n&6    /  \\&e  | |__     &3Developer: &9ExampleDev\n&6   / /\\ \\&e |  __|    &aStable version: &6" + getDescription().getVersion() + "\n&6  / ____ \\&e| |____   &3Plugin running on BungeeCord version: &9" + bungeeCordVersion + "\n&6 /_/    \\_\\&e______|\n"));
        if (getConfig().getBoolean("update-check"))
        {
            updater = new UpdaterBungee(this, UpdateSite.RESOURCE_ID, "announcements.updatecheck");
            // The task runs at once and then every 30 minutes, copying the updater's newest
            // version into latestPluginVersion, which getPluginVersion compares against.
            getProxy().getScheduler().schedule(this, () -> latestPluginVersion = updater.getNewVersion(), 0L, 30L, TimeUnit.MINUTES);
            updater.fetch();
        }
    }

    public void onDisable()
    {
        // Skips the message when enabling stopped early.
        if (bbapiDownloader.isDisabled())
        {
            return;
        }
        getLogger().info("Plugin disabled!");
    }

    /**
     * Replaces '&' before a valid color or format code with the section sign, so "&6Hi" shows "Hi"
     * in gold.
     */
    public String color(String text)
    {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Config is re-read first, then premade, license and each announcer in turn; this needs
     * onEnable to have finished, since those fields are otherwise null.
     */
    public void reload()
    {
        reloadConfig();
        premadeCfg.reloadPremade();
        license.reloadFile();
        announcementsHandler.reloadAnnouncements();
    }
    
    private void loadConfig()
    {
        if (!getDataFolder().exists())
        {
            getDataFolder().mkdirs();
        }
        // Although the child name begins with a separator, File resolves it inside the data
        // folder.
        configFile = new File(getDataFolder(), (File.separator + "config.yml"));
        if (!configFile.exists())
        {
            // The bundled default is copied only when config.yml is absent, so user edits survive;
            // a copy failure is printed and loading goes on.
            try (InputStream in = getResourceAsStream("bungeeConfig.yml"))
            {
                Files.copy(in, configFile.toPath());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        reloadConfig();
    }

    public AnimationHandler getAnimationHandler()
    {
        return handler;
    }

    /**
     * If loading fails, the previous static configuration stays in place; if the file is missing
     * afterwards, loadConfig restores the default and loads again.
     */
    private void reloadConfig()
    {
        try
        {
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (!configFile.exists())
        {
            loadConfig();
        }
    }

    public Configuration getConfig()
    {
        return configuration;
    }

    /**
     * Returns the same instance as getConfig, and null until onEnable has loaded it.
     */
    public static Configuration getConfigStatic()
    {
        return configuration;
    }

    /**
     * Null until onEnable has loaded the config.
     */
    public static LanguageFiles getLanguage()
    {
        return language;
    }

    /**
     * Each call creates a new wrapper; nothing is cached per player.
     */
    public AEPlayer getAEPlayer(ProxiedPlayer player)
    {
        return new CraftAEPlayer(player, this);
    }

    public AESender getAESender(CommandSender base)
    {
        return new CraftAESender(base);
    }

    public Configuration getPremadeConfig()
    {
        return premadeCfg.getPremade();
    }

    /**
     * Returns the keys directly under the given section of the premade file.
     */
    public Collection<String> getPremadeSection(String path)
    {
        return getPremadeConfig().getSection(path).getKeys();
    }

    /**
     * Appends " (latest)" only when the running version matches the fetched one ignoring case, so
     * "2.1" against "2.1" gives "2.1 (latest)"; before the first check latestPluginVersion is null
     * and nothing is appended.
     */
    public String getPluginVersion()
    {
        String version = getDescription().getVersion();
        StringBuilder builder = new StringBuilder().append(version);
        if (version.equalsIgnoreCase(latestPluginVersion))
        {
            builder.append(" (latest)");
        }
        return builder.toString();
    }

    public void removeBossbar(BarKey key)
    {
        BungeeBossbarAPI.getInstance().removeBossbar(key);
    }

    /**
     * Null when update-check is off or enabling stopped early.
     */
    public UpdaterBungee getUpdater()
    {
        return updater;
    }
}
