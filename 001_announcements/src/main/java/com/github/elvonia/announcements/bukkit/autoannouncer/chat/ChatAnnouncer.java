package com.github.elvonia.announcements.bukkit.autoannouncer.chat;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class ChatAnnouncer {

  private final AEBukkit plugin;
  private final List<BukkitTask> tasks;

  public ChatAnnouncer(AEBukkit plugin) {
    this.plugin = plugin;
    this.tasks = new ArrayList<>();
  }

  public void loadAnnouncements() {
    if (!plugin.getConfig().getBoolean("announce.enable")) {
      return;
    }
    int interval = plugin.getConfig().getInt("announce.interval");
    List<String> messages = plugin.getConfig().getStringList("announce.messages");
    if (interval > 0) {
      ChatAnnouncementsTask manager = new ChatAnnouncementsTask(plugin);
      // "%nl%" has no regex metacharacters, so replaceAll swaps it literally for a newline.
      messages.forEach(message -> manager.addAnnouncement(message.replaceAll("%nl%", "\n")));
      BukkitTask task =
          Bukkit.getScheduler().runTaskTimer(plugin, manager, 0L, interval * 20);
      tasks.add(task);
    }
  }

  public void reloadAnnouncements() {
    if (tasks.isEmpty()) {
      return;
    }
    // Cancelling before reloading keeps old and new timers from running side by side.
    for (BukkitTask task : tasks) {
      task.cancel();
    }
    tasks.clear();
    if (plugin.getConfig().getBoolean("announce.enable")) {
      loadAnnouncements();
    }
  }
}
