package com.github.elvonia.announcements.other.updater;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Reads the newest version from the update site and tells the console and the players holding the
 * permission when it differs from the running one.
 */
public class UpdaterBungee {

    private final AEBungee plugin;
    private final int resourceId;
    private final String permission;
    private String newVersion;

    public UpdaterBungee(AEBungee plugin, int resourceId, String permission) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.permission = permission;
    }

    /**
     * A failure is one warning on the console.
     */
    public void fetch() {
        newVersion = UpdateSite.latestVersion(resourceId, plugin.getLogger());
        String version = plugin.getDescription().getVersion();
        if (newVersion == null || newVersion.equals(version)) {
            return;
        }
        String notice = plugin.color(UpdateSite.notice(plugin.getDescription().getName(), version, newVersion));
        plugin.getLogger().info(notice);
        for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
            AEPlayer player = plugin.getAEPlayer(online);
            if (player.hasPermission(permission)) {
                player.sendMessage(notice);
            }
        }
    }

    /**
     * Null until a version has been read.
     */
    public String getNewVersion() {
        return newVersion;
    }
}
