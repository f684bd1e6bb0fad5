/*
 * Runs as a repeating job that sends an announcement to every online player, optionally with a
 * sound. Messages are colour-translated once, when they are added. In sequential mode, the shared
 * count picks the message and advances once per run, so all players see the same entry. In random
 * mode, each player gets an independently chosen message.
 */
package com.github.elvonia.announcements.bungee.autoannouncer.chat;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class ChatAnnouncementsTask implements Runnable {

    private final List<String> list = new ArrayList<>();
    private final AEBungee plugin;
    private int count;

    ChatAnnouncementsTask(AEBungee plugin) {
        this.plugin = plugin;
        this.count = 0;
    }

    void addAnnouncement(String message) {
        list.add(color(message));
    }

    @Override
    public void run() {
        Collection<ProxiedPlayer> players = plugin.getProxy().getPlayers();
        // Returning early also leaves count unchanged, so the rotation pauses while nobody is
        // online.
        if (players.isEmpty() || list.isEmpty()) {
            return;
        }
        players.forEach(player -> {
            AEPlayer ourPlayer = plugin.getAEPlayer(player);
            if (plugin.getConfig().getBoolean("announce.random-ordered")) {
                int random = ThreadLocalRandom.current().nextInt(0, list.size());
                String messageSent = list.get(random);
                // A message counts as JSON only if it both starts with { and ends with }. Random
                // mode sends it whole, without splitting on newlines.
                if (messageSent.startsWith("{") && messageSent.endsWith("}")) {
                    ourPlayer.sendJSONMessage(messageSent);
                } else {
                    ourPlayer.sendMessage(messageSent);
                }
            } else {
                // Each newline-separated line is judged and sent on its own, so one message can
                // mix JSON and plain lines.
                for (String line : list.get(count).split("\n")) {
                    if (line.startsWith("{") && line.endsWith("}")) {
                        ourPlayer.sendJSONMessage(line);
                    } else {
                        ourPlayer.sendMessage(line);
                    }
                }
            }
            if (plugin.getConfig().getBoolean("sound.enable")) {
                if (plugin.getConfig().getBoolean("sound.enable-random")) {
                    List<String> sounds = Arrays.asList("note pling", "level up", "ghast scream", "thunder",
                            "villager yes", "wither shoot", "explode");
                    int random = ThreadLocalRandom.current().nextInt(0, sounds.size());
                    String sound = sounds.get(random);
                    ourPlayer.playSound(sound);
                } else {
                    ourPlayer.playSound(plugin.getConfig().getString("sound.get"));
                }
            }
        });
        count++;
        // With three messages, count goes 1, 2, then 3, where 3 + 1 > 3 resets it to 0, so runs
        // cycle through indexes 0, 1, 2. Random mode advances it too but never reads it.
        if (count + 1 > list.size()) {
            count = 0;
        }
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
