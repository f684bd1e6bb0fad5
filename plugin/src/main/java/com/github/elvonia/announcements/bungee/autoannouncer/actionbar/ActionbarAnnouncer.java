/*
 * Reads the actionbar-announcer config section and, when it is enabled with a positive interval,
 * fills one ActionbarAnnouncementsTask with prefixed messages and schedules it on the proxy as a
 * repeating task. The returned handles are kept so reloadAnnouncements can cancel them before
 * scheduling again from the current config.
 */
package com.github.elvonia.announcements.bungee.autoannouncer.actionbar;

import com.github.elvonia.announcements.bungee.AEBungee;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

public class ActionbarAnnouncer {

    private final AEBungee plugin;
    private final List<ScheduledTask> announcementTasks;
    private final ProxyServer proxy = ProxyServer.getInstance();

    public ActionbarAnnouncer(AEBungee plugin) {
        this.plugin = plugin;
        this.announcementTasks = new ArrayList<>();
    }

    public void loadAnnouncements() {
        if (!plugin.getConfig().getBoolean("actionbar-announcer.enable")) {
            return;
        }
        int interval = plugin.getConfig().getInt("actionbar-announcer.interval");
        String announcePrefix = plugin.getConfig().getString("actionbar-announcer.prefix");
        List<String> messages = plugin.getConfig().getStringList("actionbar-announcer.messages");
        if (interval > 0) {
            ActionbarAnnouncementsTask manager = new ActionbarAnnouncementsTask(plugin);
            // The prefix is joined with no separator, so prefix "[AE] " and message "Hi" give
            // "[AE] Hi".
            messages.forEach(message -> manager.addAnnouncement(announcePrefix + message));
            // The first run comes one interval after scheduling; with 30 it fires at 30s, 60s, 90s
            // and so on.
            ScheduledTask task = proxy.getScheduler().schedule(plugin, manager, interval, interval, TimeUnit.SECONDS);
            announcementTasks.add(task);
        }
    }

    /**
     * Just loads when no task is scheduled. Otherwise it cancels every task before loading
     * again, so old and new tasks never run side by side.
     */
    public void reloadAnnouncements() {
        if (announcementTasks.isEmpty()) {
            loadAnnouncements();
            return;
        }
        for (ScheduledTask task : announcementTasks) {
            task.cancel();
        }
        // Emptying the list lets the next reload take the plain-load path.
        announcementTasks.clear();
        if (plugin.getConfig().getBoolean("actionbar-announcer.enable")) {
            loadAnnouncements();
        }
    }
}
