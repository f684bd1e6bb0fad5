/*
 * Cycles a player's action-bar lines, one every 20 ticks, starting as soon as it is constructed
 * and repeating until the task is cancelled.
 */
package com.github.elvonia.announcements.bukkit.util;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StayingActionbar extends BukkitRunnable {

	private final List<String> messages;
	private final AEBukkit plugin;
	private int barNum;
	private final Player player;

	public StayingActionbar(AEBukkit plugin, Player player, List<String> messages) {
		this.plugin = plugin;
		this.messages = messages;
		this.player = player;
		runTaskTimer(plugin, 0, 20);
	}

	@Override
	public void run() {
		// Wraps the index, so three lines show as 0, 1, 2, 0 and so on.
		if (barNum >= messages.size()) {
			barNum = 0;
		}
		String formattedMessage = plugin.color(messages.get(barNum));
		barNum++;
		plugin.getActionbar().send(player, plugin.setPlaceholders(player, formattedMessage), 5);
	}
}
