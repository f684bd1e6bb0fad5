/*
 * Reads the chat announcer settings, turns each message's %nl% marker into a newline, hands the
 * messages to a ChatAnnouncementsTask and runs it on a repeating timer. The task handles are kept
 * so that a reload can cancel them first.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer.chat;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class ChatAnnouncer {

    private AEBukkit plugin;
    private ArrayList<BukkitTask> tasks;

    /**
     * Construct
     * 
     * @param plugin
     */
    public ChatAnnouncer(AEBukkit plugin) {
	this.plugin = plugin;
	tasks = new ArrayList<BukkitTask>();
    }

    /**
     * Loads the announcements from the config
     */
    public void loadAnnouncements() {
	if (!plugin.getConfig().getBoolean("announce.enable")) {
	    return;
	}
	int interval = plugin.getConfig().getInt("announce.interval");
	List<String> messages = plugin.getConfig().getStringList("announce.messages");
	// Only a positive interval schedules a timer; otherwise tasks stays empty and a reload simply
	// loads again.
	if (interval > 0) {
	    ChatAnnouncementsTask manager = new ChatAnnouncementsTask(plugin);

	    for (String message : messages) {
		manager.addAnnouncement(message.replaceAll("%nl%", "\n"));
	    }

	    // The task runs immediately and then every 20 * interval ticks, so an interval of 3 gives
	    // 60 ticks.
	    BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, manager, 0, 20 * interval);
	    tasks.add(task);
	}
    }

    /**
     * Reloads the announcements
     */
    public void reloadAnnouncements() {
	// If no timer was scheduled, there is nothing to cancel: reload just loads.
	if (tasks.isEmpty()) {
	    loadAnnouncements();
	    return;
	}
	for (BukkitTask task : tasks) {
	    task.cancel();
	}
	tasks.clear();
	if (plugin.getConfig().getBoolean("announce.enable")) {
	    loadAnnouncements();
	}
    }
}
