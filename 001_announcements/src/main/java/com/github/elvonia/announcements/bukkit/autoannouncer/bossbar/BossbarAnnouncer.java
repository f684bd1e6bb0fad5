package com.github.elvonia.announcements.bukkit.autoannouncer.bossbar;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps the scheduled timers so that a reload can cancel them.
 */
public class BossbarAnnouncer {

  private final AEBukkit plugin;
  private final List<BukkitTask> tasks;

  public BossbarAnnouncer(AEBukkit plugin) {
    this.plugin = plugin;
    this.tasks = new ArrayList<>();
  }

  public void loadAnnouncements() {
    if (!plugin.getConfig().getBoolean("bossbar-announcer.enable")) {
      return;
    }
    // interval is in seconds and is multiplied by 20 for ticks, so 60 becomes 1200. A value of
    // zero or less schedules nothing.
    int interval = plugin.getConfig().getInt("bossbar-announcer.interval");
    String announcePrefix = plugin.getConfig().getString("bossbar-announcer.prefix");
    List<String> messages = plugin.getConfig().getStringList("bossbar-announcer.messages");
    if (interval > 0) {
      BossbarAnnouncementsTask manager = new BossbarAnnouncementsTask(plugin);
      // The prefix is joined before color translation, so & codes in the prefix are translated
      // too.
      messages.forEach(message -> manager.addAnnouncement(announcePrefix + message));
      BukkitTask task =
          Bukkit.getScheduler().runTaskTimer(plugin, manager, 0L, interval * 20);
      tasks.add(task);
    }
  }

  /**
   * Returns early when no timer is running, so a reload starts nothing if nothing was started at
   * load.
   */
  public void reloadAnnouncements() {
    if (tasks.isEmpty()) {
      return;
    }
    for (BukkitTask task : tasks) {
      task.cancel();
    }
    tasks.clear();
    if (plugin.getConfig().getBoolean("bossbar-announcer.enable")) {
      loadAnnouncements();
    }
  }
}
