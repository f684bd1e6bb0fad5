package com.github.elvonia.announcements.bungee.autoannouncer.actionbar;

import com.github.elvonia.announcements.bungee.AEBungee;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

/**
 * Schedules the action bar task from config and keeps its handles so a reload can cancel them.
 */
public class ActionbarAnnouncer
{
    private AEBungee plugin;
    private ArrayList<ScheduledTask> announcementTasks;

    private ProxyServer proxy = ProxyServer.getInstance();

    public ActionbarAnnouncer(AEBungee plugin)
    {
        this.plugin = plugin;
        announcementTasks = new ArrayList<>();
    }

    public void loadAnnouncements()
    {
        // When disabled, nothing is scheduled and announcementTasks stays empty.
        if (!plugin.getConfig().getBoolean("actionbar-announcer.enable"))
        {
            return;
        }
        int interval = plugin.getConfig().getInt("actionbar-announcer.interval");
        String announcePrefix = plugin.getConfig().getString("actionbar-announcer.prefix");
        List<String> messages = plugin.getConfig().getStringList("actionbar-announcer.messages");
        // An interval of 0 or less schedules nothing. With 60, the first run is after 60 seconds,
        // then every 60 seconds.
        if (interval > 0)
        {
            ActionbarAnnouncementsTask manager = new ActionbarAnnouncementsTask(plugin);
            for (String message : messages)
            {
                manager.addAnnouncement(announcePrefix + message);
            }
            ScheduledTask task = proxy.getScheduler().schedule(plugin, manager, interval, interval, TimeUnit.SECONDS);
            announcementTasks.add(task);
        }
    }

    public void reloadAnnouncements()
    {
        // If nothing was scheduled at startup, reload returns here and schedules nothing, even
        // when the config now enables the announcer.
        if (announcementTasks.isEmpty())
        {
            return;
        }
        for (ScheduledTask task : announcementTasks)
        {
            task.cancel();
        }
        announcementTasks.clear();
        // Rescheduling needs both "announce.enable" here and "actionbar-announcer.enable" inside
        // loadAnnouncements.
        if (plugin.getConfig().getBoolean("announce.enable"))
        {
            loadAnnouncements();
        }
    }
}
