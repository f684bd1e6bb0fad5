package com.github.elvonia.announcements.bukkit.bukkitutil;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StayingActionbar extends BukkitRunnable {

	private int barNum;

	private List<String> messages;
	private AEBukkit plugin;
	private Player player;

	public StayingActionbar(AEBukkit plugin, Player player, List<String> messages) {
		this.plugin = plugin;
		this.messages = messages;
		this.player = player;
		// Schedules itself on construction to run on the main thread every 20 ticks. It has no
		// stop condition of its own.
		this.runTaskTimer(plugin, 0, 20);
	}

	@Override
	public void run() {
		// Wraps before reading so the index stays in range. With two messages it cycles 0, 1, 0,
		// 1.
		if (barNum >= messages.size()) {
			barNum = 0;
		}
		String formattedMessage = plugin.color(messages.get(barNum));
		barNum++;
		plugin.getActionbar().send(player, plugin.setPlaceholders(player, formattedMessage));
	}
}
