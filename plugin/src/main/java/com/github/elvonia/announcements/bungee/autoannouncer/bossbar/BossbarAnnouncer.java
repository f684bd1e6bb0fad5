/*
 * Schedules the boss bar announcement task from the bossbar-announcer config section and keeps its
 * handle so that a reload can cancel it. loadAnnouncements builds one BossbarAnnouncementsTask
 * filled with the prefixed messages and schedules it to repeat. reloadAnnouncements cancels every
 * stored task before loading again.
 */
package com.github.elvonia.announcements.bungee.autoannouncer.bossbar;

import com.github.elvonia.announcements.bungee.AEBungee;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

public class BossbarAnnouncer {

  private final AEBungee plugin;
  private final ArrayList<ScheduledTask> announcementTasks;
  private final ProxyServer proxy = ProxyServer.getInstance();

  public BossbarAnnouncer(AEBungee plugin) {
    this.plugin = plugin;
    this.announcementTasks = new ArrayList<>();
  }

  public void loadAnnouncements() {
    if (!plugin.getConfig().getBoolean("bossbar-announcer.enable")) {
      return;
    }
    int interval = plugin.getConfig().getInt("bossbar-announcer.interval");
    String announcePrefix = plugin.getConfig().getString("bossbar-announcer.prefix");
    List<String> messages = plugin.getConfig().getStringList("bossbar-announcer.messages");

    // An interval of zero or less schedules nothing and leaves the task list empty.
    if (interval > 0) {
      BossbarAnnouncementsTask manager = new BossbarAnnouncementsTask(plugin);
      for (String message : messages) {
        manager.addAnnouncement(announcePrefix + message);
      }
      // The first delay equals the interval, so with interval 60 the first bar appears after 60
      // seconds and then every 60 seconds.
      ScheduledTask task = proxy.getScheduler().schedule(plugin, manager, interval, interval, TimeUnit.SECONDS);
      announcementTasks.add(task);
    }
  }

  public void reloadAnnouncements() {

    // If nothing was scheduled, there is nothing to cancel: reload just loads.
    if (this.announcementTasks.isEmpty()) {
      loadAnnouncements();
      return;
    }
    for (ScheduledTask task : this.announcementTasks) {
      task.cancel();
    }
    // Clearing the list removes the cancelled handles, so a later reload cancels only live tasks.
    this.announcementTasks.clear();
    if (plugin.getConfig().getBoolean("bossbar-announcer.enable")) {
      loadAnnouncements();
    }
  }

}
