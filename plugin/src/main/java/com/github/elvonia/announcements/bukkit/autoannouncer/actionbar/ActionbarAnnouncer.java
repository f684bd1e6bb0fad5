/*
 * Reads the actionbar-announcer section of the plugin config and turns it into a repeating
 * scheduler task running an ActionbarAnnouncementsTask. Handles of the started tasks are kept, so
 * a reload can cancel them before building fresh ones from the reloaded config.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer.actionbar;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class ActionbarAnnouncer {

    private AEBukkit plugin;
    private ArrayList<BukkitTask> tasks;

    public ActionbarAnnouncer(AEBukkit plugin) {
        this.plugin = plugin;
        this.tasks = new ArrayList<>();
    }

    public void loadAnnouncements() {
        if (!plugin.getConfig().getBoolean("actionbar-announcer.enable")) {
            return;
        }
        int interval = plugin.getConfig().getInt("actionbar-announcer.interval");
        String announcePrefix = plugin.getConfig().getString("actionbar-announcer.prefix");
        List<String> messages = plugin.getConfig().getStringList("actionbar-announcer.messages");
        // The interval is given in seconds and scheduled in ticks, so 30 becomes 600; a zero or
        // negative interval starts nothing.
        if (interval > 0) {
            ActionbarAnnouncementsTask manager = new ActionbarAnnouncementsTask(plugin);
            for (String message : messages) {
                // The prefix is joined before colour translation, so its & codes are translated
                // along with the message.
                manager.addAnnouncement(announcePrefix + message);
            }
            BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, manager, 0, interval * 20);
            tasks.add(task);
        }
    }

    public void reloadAnnouncements() {
        // When no task was running before this reload, there is nothing to cancel: it just loads.
        if (tasks.isEmpty()) {
            this.loadAnnouncements();
            return;
        }
        // Old tasks are cancelled before loading so the previous message list stops being sent
        // alongside the new one.
        for (BukkitTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
        if (plugin.getConfig().getBoolean("actionbar-announcer.enable")) {
            this.loadAnnouncements();
        }
    }
}
