package com.github.elvonia.announcements.bungee.autoannouncer.bossbar;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.player.AEPlayer;
import com.github.elvonia.announcements.bungee.util.BossBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Scheduled runnable for bossbar messages. It keeps the colored messages in config order, plus a
 * cursor used only in sequential mode.
 */
public class BossbarAnnouncementsTask implements Runnable {

    private final List<String> list = new ArrayList<>();
    private final AEBungee plugin;
    private int count;

    BossbarAnnouncementsTask(AEBungee plugin) {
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
            // Color and style names are passed to enum valueOf. They must match a BossBar.Color or
            // BossBar.Style constant exactly, case included, or valueOf throws
            // IllegalArgumentException.
            String barColor = plugin.getConfig().getString("bossbar-announcer.barColor");
            String barStyle = plugin.getConfig().getString("bossbar-announcer.barStyle");
            int stayTime = plugin.getConfig().getInt("bossbar-announcer.stay-time");
            if (plugin.getConfig().getBoolean("bossbar-announcer.random-ordered")) {
                int randomMessage = ThreadLocalRandom.current().nextInt(0, list.size());
                String messageSent = list.get(randomMessage);
                sendBossbar(messageSent, barColor, barStyle, ourPlayer, stayTime);
            } else {
                // In sequential mode, each newline-separated part gets its own bar.
                for (String line : list.get(count).split("\n")) {
                    sendBossbar(line, barColor, barStyle, ourPlayer, stayTime);
                }
            }
        });
        // The cursor advances once per run, not once per player. With 3 messages, count goes 0, 1,
        // 2, 0.
        count++;
        if (count + 1 > list.size()) {
            count = 0;
        }
    }

    /**
     * Builds a new bar for each line, attaches it to the player, and schedules its removal after
     * stayTime seconds. Bars are independent, so several lines show at once until each one
     * expires.
     */
    private void sendBossbar(String line, String barColor, String barStyle, AEPlayer ourPlayer, int stayTime) {
        BossBar bar = new BossBar(new ComponentBuilder(plugin.color(line)).create(), BossBar.Color.valueOf(barColor),
                BossBar.Style.valueOf(barStyle));
        ourPlayer.addToBossBar(bar);
        plugin.getProxy().getScheduler().schedule(plugin, bar::removeAllPlayers, stayTime, TimeUnit.SECONDS);
    }
}
