package com.github.elvonia.announcements.bungee.autoannouncer.chat;

import com.github.elvonia.announcements.bungee.AEBungee;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

/**
 * Schedules the chat task from the "announce" config section. It keeps the task handle so a reload
 * can cancel it.
 */
public class ChatAnnouncer {

    private final AEBungee plugin;
    private final List<ScheduledTask> announcementTasks;
    private final ProxyServer proxy = ProxyServer.getInstance();

    public ChatAnnouncer(AEBungee plugin) {
        this.plugin = plugin;
        this.announcementTasks = new ArrayList<>();
    }

    public void loadAnnouncements() {
        if (!plugin.getConfig().getBoolean("announce.enable")) {
            return;
        }
        int interval = plugin.getConfig().getInt("announce.interval");
        List<String> messages = plugin.getConfig().getStringList("announce.messages");
        // A zero or negative interval schedules nothing. Unlike the other channels, chat fires
        // immediately because its initial delay is 0.
        if (interval > 0) {
            ChatAnnouncementsTask manager = new ChatAnnouncementsTask(plugin);
            // "%nl%" becomes a newline before coloring. The task later splits on newlines to send
            // each line separately.
            messages.forEach(message -> manager.addAnnouncement(message.replaceAll("%nl%", "\n")));
            ScheduledTask task = proxy.getScheduler().schedule(plugin, manager, 0L, interval, TimeUnit.SECONDS);
            announcementTasks.add(task);
        }
    }

    /**
     * Does nothing when no task is scheduled. Otherwise it cancels every task before loading
     * again.
     */
    public void reloadAnnouncements() {
        if (announcementTasks.isEmpty()) {
            return;
        }
        for (ScheduledTask task : announcementTasks) {
            task.cancel();
        }
        announcementTasks.clear();
        if (plugin.getConfig().getBoolean("announce.enable")) {
            loadAnnouncements();
        }
    }
}
