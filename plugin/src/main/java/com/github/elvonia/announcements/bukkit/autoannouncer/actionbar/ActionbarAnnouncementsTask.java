/*
 * A Runnable that the scheduler fires at each announcement interval, sending colour-translated
 * messages to every online player's action bar. Messages are added before the task is scheduled.
 * In ordered mode a shared index walks the list, so all players see the same message on a run,
 * while random mode draws a separate message for each player.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer.actionbar;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ActionbarAnnouncementsTask implements Runnable {

    private ArrayList<String> list;
    /**
     * Index of the next message in ordered mode; it starts at 0 and wraps at the list size.
     */
    private int count;
    private AEBukkit plugin;

    public ActionbarAnnouncementsTask(AEBukkit plugin) {
        this.plugin = plugin;
        this.count = 0;
        this.list = new ArrayList<>();
    }

    public void addAnnouncement(String message) {
        list.add(this.color(message));
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public void run() {
        Collection<? extends Player> players = plugin.getServer().getOnlinePlayers();
        // An empty list returns before the index update, so the modulo below never divides by
        // zero.
        if (players == null || list.isEmpty()) {
            return;
        }
        for (Player player : players) {
            int stayTime = plugin.getConfig().getInt("actionbar-announcer.stay-time");
            if (plugin.getConfig().getBoolean("actionbar-announcer.random-ordered")) {
                int random = ThreadLocalRandom.current().nextInt(0, list.size());
                String randomMessage = list.get(random);
                String sentMessage = plugin.setPlaceholders(player, randomMessage);
                plugin.getActionbar().send(player, sentMessage, stayTime);
            } else {
                // A message containing line breaks is sent as several action bar sends, one per
                // line, in order.
                for (String line : list.get(this.count).split("\n")) {
                    String sentMessage = plugin.setPlaceholders(player, line);
                    plugin.getActionbar().send(player, sentMessage, stayTime);
                }
            }
        }
        // advance to the next message in ordered mode
        if (!plugin.getConfig().getBoolean("actionbar-announcer.random-ordered") && !list.isEmpty()) {
            // With three messages the index goes 0, 1, 2, 0; it moves only after every player has
            // been served.
            this.count = (this.count + 1) % list.size();
        }
    }
}
