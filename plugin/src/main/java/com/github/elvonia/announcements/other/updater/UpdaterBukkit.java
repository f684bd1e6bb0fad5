package com.github.elvonia.announcements.other.updater;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import org.bukkit.entity.Player;

/**
 * Reads the newest version from the update site and tells the console and the players holding the
 * permission when it differs from the running one.
 */
public class UpdaterBukkit {

    private final AEBukkit plugin;
    private final int resourceId;
    private final String permission;
    private String newVersion;

    public UpdaterBukkit(AEBukkit plugin, int resourceId, String permission) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.permission = permission;
    }

    /**
     * A failure is one warning on the console.
     */
    public void fetch() {
        newVersion = UpdateSite.latestVersion(resourceId, plugin.getLogger());
        if (isNewer()) {
            plugin.getLogger().info(plugin.color(notice()));
            plugin.getServer().getOnlinePlayers().forEach(this::tell);
        }
    }

    /**
     * Null until a version has been read.
     */
    public String getNewVersion() {
        return newVersion;
    }

    /**
     * Tells the player of the newer version, when one was found and the player holds the permission.
     */
    public void tell(Player player) {
        if (isNewer() && player.hasPermission(permission)) {
            player.sendMessage(plugin.color(notice()));
        }
    }

    private boolean isNewer() {
        return newVersion != null && !newVersion.equals(plugin.getDescription().getVersion());
    }

    private String notice() {
        return UpdateSite.notice(plugin.getDescription().getName(), plugin.getDescription().getVersion(), newVersion);
    }
}
