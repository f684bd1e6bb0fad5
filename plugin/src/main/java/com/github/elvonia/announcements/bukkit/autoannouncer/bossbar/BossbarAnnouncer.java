/*
 * Reads the boss bar announcer settings from the config, fills a BossbarAnnouncementsTask with the
 * prefixed messages and runs it on a repeating timer. The task handles are kept so that a reload
 * can cancel them before scheduling again.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer.bossbar;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class BossbarAnnouncer {

    private AEBukkit plugin;
    private ArrayList<BukkitTask> tasks;

    /**
     * Construct
     * 
     * @param plugin
     */
    public BossbarAnnouncer(AEBukkit plugin) {
	this.plugin = plugin;
	tasks = new ArrayList<BukkitTask>();
    }

    /**
     * Loads the announcements from the config
     */
    public void loadAnnouncements() {
	if (!plugin.getConfig().getBoolean("bossbar-announcer.enable")) {
	    return;
	}
	int interval = plugin.getConfig().getInt("bossbar-announcer.interval");
	String announcePrefix = plugin.getConfig().getString("bossbar-announcer.prefix");
	List<String> messages = plugin.getConfig().getStringList("bossbar-announcer.messages");
	// A zero or negative interval schedules nothing, which leaves tasks empty.
	if (interval > 0) {
	    BossbarAnnouncementsTask manager = new BossbarAnnouncementsTask(plugin);

	    for (String message : messages) {
		manager.addAnnouncement(announcePrefix + message);
	    }

	    // The task starts at once and then repeats every 20 * interval ticks, so an interval of 30
	    // gives 600 ticks.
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
	// Clearing the list keeps cancelled handles from being cancelled again on the next reload.
	tasks.clear();
	if (plugin.getConfig().getBoolean("bossbar-announcer.enable")) {
	    loadAnnouncements();
	}
    }
}
