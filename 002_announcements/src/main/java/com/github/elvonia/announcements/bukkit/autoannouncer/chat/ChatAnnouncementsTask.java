package com.github.elvonia.announcements.bukkit.autoannouncer.chat;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.bukkitutil.SoundUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Represents how chat announcer works
 *
 */
public class ChatAnnouncementsTask implements Runnable {

    private ArrayList<String> list;
    private int count;
    private AEBukkit plugin;

    /**
     * Construct
     * 
     * @param plugin
     */
    public ChatAnnouncementsTask(AEBukkit plugin) {
	this.list = new ArrayList<String>();
	this.count = 0;
	this.plugin = plugin;
    }

    /**
     * Add a new line to chat announcer
     * 
     * @param message
     */
    public void addAnnouncement(String message) {
	list.add(color(message));
    }

    private String color(String text) {
	return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public void run() {
	Collection<? extends Player> onlinePlayers = plugin.getServer().getOnlinePlayers();
	if (onlinePlayers == null) {
	    return;
	}
	for (Player players : onlinePlayers) {
	    if (plugin.getConfig().getBoolean("announce.random-ordered")) {
		// Needs at least one announcement. The upper bound is exclusive.
		int random = ThreadLocalRandom.current().nextInt(0, list.size());
		String messageSent = plugin.setPlaceholders(players, list.get(random));
		// Text containing both braces is parsed as JSON chat components; anything else is sent as
		// plain text.
		if (messageSent.contains("{") && messageSent.contains("}")) {
		    players.spigot().sendMessage(ComponentSerializer.parse(messageSent));
		} else {
		    players.sendMessage(messageSent);
		}
	    } else {
		// %nl% was already turned into "\n", so each line is sent as a separate chat message.
		for (String line : list.get(count).split("\n")) {
		    String messageSent = plugin.setPlaceholders(players, line);
		    if (messageSent.contains("{") && messageSent.contains("}")) {
			players.spigot().sendMessage(ComponentSerializer.parse(messageSent));
		    } else {
			players.sendMessage(messageSent);
		    }
		}
	    }
	    // The sound plays once per player per run, after all lines are sent.
	    SoundUtils.playAnnouncement(players);
	}
	// Advances once per run and wraps to 0 after the last announcement, e.g. 0, 1, 2, 0 with
	// three.
	count++;
	if (count + 1 > list.size()) {
	    count = 0;
	}
    }
}
