package com.github.elvonia.announcements.bukkit.bukkitutil.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AnimatedActionbar {

    private AEBukkit plugin;

    /**
     * Construct animated actionbar
     * 
     * @param main
     */
    public AnimatedActionbar(AEBukkit main) {
	this.plugin = main;
    }

    /**
     * Send animated action bar to player
     * 
     * @param player
     * @param messages
     * @param refreshTime
     */
    public void sendAnimatedActionbar(Player player, List<String> messages, int refreshTime) {
	new Runnable() {
	    private int barCount;

	    // The field is initialised while the anonymous runnable is built, so the timer starts at
	    // once and run can cancel it.
	    final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0, refreshTime);

	    @Override
	    public void run() {
		String sentBar = plugin
			.color(plugin.setPlaceholders(player, messages.get(barCount)));
		barCount++;
		plugin.getActionbar().send(player, sentBar);
		// Stops after the last message.
		if (barCount == messages.size()) {
		    this.task.cancel();
		}
	    }
	};
    }
}
