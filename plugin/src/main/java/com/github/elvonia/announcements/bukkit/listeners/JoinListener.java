/*
 * Reacts to players joining and quitting. On join, it passes the player to the updater if one
 * exists. If the config enables it, it also starts a staying action bar from the configured
 * message list. Bars are kept per player so that the quit handler can remove and cancel that
 * player's bar.
 */
package com.github.elvonia.announcements.bukkit.listeners;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.util.StayingActionbar;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Tells joining players of a newer version, and keeps the staying action bar of each player from
 * join to quit.
 */
public class JoinListener implements Listener {

    private final AEBukkit plugin;
    /**
     * An entry exists only for players who joined while the staying action bar option was enabled.
     */
    private final Map<Player, StayingActionbar> stayingActionbars = new HashMap<>();

    public JoinListener(AEBukkit plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The null check skips the update notice when no updater exists.
        if (plugin.getUpdater() != null) {
            plugin.getUpdater().tell(player);
        }
        if (plugin.getConfig().getBoolean("staying-actionbar.enable")) {
            stayingActionbars.put(player, new StayingActionbar(plugin, player,
                    plugin.getConfig().getStringList("staying-actionbar.messages")));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // A null result means no bar was started for this player, for example because the option
        // was off when they joined.
        StayingActionbar stayingActionbar = stayingActionbars.remove(event.getPlayer());
        if (stayingActionbar != null) {
            stayingActionbar.cancel();
        }
    }
}
