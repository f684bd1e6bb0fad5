/*
 * Schedules the chat announcement task from the announce config section and tracks its handle for
 * reloads. loadAnnouncements converts each message and schedules one ChatAnnouncementsTask at a
 * fixed rate. reloadAnnouncements cancels and forgets every stored task, then loads again when the
 * section is enabled.
 */
package com.github.elvonia.announcements.bungee.autoannouncer.chat;

import com.github.elvonia.announcements.bungee.AEBungee;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

public class ChatAnnouncer {

  private AEBungee plugin;
  private ArrayList<ScheduledTask> announcementTasks;
  private ProxyServer proxy = ProxyServer.getInstance();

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

    if (interval > 0) {
      ChatAnnouncementsTask manager = new ChatAnnouncementsTask(plugin);
      for (String message : messages) {
        // The %nl% marker becomes a real newline; it holds no regex metacharacters, so replaceAll
        // matches it literally.
        manager.addAnnouncement(message.replaceAll("%nl%", "\n"));
      }
      // Zero initial delay sends the first announcement at once, and later ones follow every
      // interval seconds: 300 gives 0s, 300s, 600s.
      ScheduledTask task = proxy.getScheduler().schedule(plugin, manager, 0L, interval, TimeUnit.SECONDS);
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
    this.announcementTasks.clear();
    if (plugin.getConfig().getBoolean("announce.enable")) {
      loadAnnouncements();
    }
  }

}
