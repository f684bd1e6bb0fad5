package com.github.elvonia.announcements.bungee.autoannouncer.actionbar;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.player.AEPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Scheduled runnable for actionbar messages. It keeps the colored messages in config order, plus a
 * cursor used only in sequential mode.
 */
public class ActionbarAnnouncementsTask implements Runnable {

    private final List<String> list = new ArrayList<>();
    private final AEBungee plugin;
    private int count;

    ActionbarAnnouncementsTask(AEBungee plugin) {
        this.plugin = plugin;
        this.count = 0;
    }

    void addAnnouncement(String message) {
        list.add(plugin.color(message));
    }

    @Override
    public void run() {
        Collection<ProxiedPlayer> players = ProxyServer.getInstance().getPlayers();
        if (players.isEmpty()) {
            return;
        }
        players.forEach(player -> {
            AEPlayer ourPlayer = plugin.getAEPlayer(player);
            int staySecs = plugin.getConfig().getInt("actionbar-announcer.stay-time");
            if (plugin.getConfig().getBoolean("actionbar-announcer.random-ordered")) {
                int randomMessage = ThreadLocalRandom.current().nextInt(0, list.size());
                String messageSent = list.get(randomMessage);
                ourPlayer.sendActionbar(messageSent, staySecs);
            } else {
                // In sequential mode, each newline-separated part of the current message is sent
                // as its own actionbar.
                for (String line : list.get(count).split("\n")) {
                    ourPlayer.sendActionbar(line, staySecs);
                }
            }
        });
        // The cursor advances once per run, not once per player, so every player gets the same
        // message. With 3 messages, count goes 0, 1, 2, 0.
        count++;
        if (count + 1 > list.size()) {
            count = 0;
        }
    }
}
