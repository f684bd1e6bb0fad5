package com.github.elvonia.announcements.bukkit.autoannouncer.bossbar;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Repeating task that shows one configured message per run as a boss bar to every online player.
 * Messages are color-translated once, when they are added.
 */
public class BossbarAnnouncementsTask implements Runnable {

  private final List<String> list;
  private final AEBukkit plugin;
  private int count;

  BossbarAnnouncementsTask(AEBukkit plugin) {
    this.plugin = plugin;
    this.count = 0;
    this.list = new ArrayList<>();
  }

  void addAnnouncement(String message) {
    list.add(color(message));
  }

  private String color(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }

  @Override
  public void run() {
    plugin
        .getServer()
        .getOnlinePlayers()
        .forEach(
            player -> {
              // The stay-time setting is in seconds and the scheduler counts ticks (20 per
              // second), so 5 becomes 100 ticks. Settings are read on every run.
              int stayTime = plugin.getConfig().getInt("bossbar-announcer.stay-time") * 20;
              String barColor = plugin.getConfig().getString("bossbar-announcer.barColor");
              String barStyle = plugin.getConfig().getString("bossbar-announcer.barStyle");
              if (plugin.getConfig().getBoolean("bossbar-announcer.random-ordered")) {
                // Needs at least one message. The upper bound is exclusive, so every index drawn
                // is valid.
                int random = ThreadLocalRandom.current().nextInt(0, list.size());
                String randomMessage = list.get(random);
                String sentMessage = plugin.setPlaceholders(player, randomMessage);
                sendBossbar(player, sentMessage, barColor, barStyle, stayTime);
              } else {
                for (String line : list.get(count).split("\n")) {
                  String sentMessage = plugin.setPlaceholders(player, line);
                  sendBossbar(player, sentMessage, barColor, barStyle, stayTime);
                }
              }
            });
    // The index advances once per run, not once per player, so every player sees the same message.
    // With 3 messages it goes 0, 1, 2, 0.
    count++;
    if (count + 1 > list.size()) {
      count = 0;
    }
  }

  private void sendBossbar(
      Player player, String sentMessage, String barColor, String barStyle, int stayTime) {
    // barColor and barStyle must be exact enum constant names, because valueOf is case-sensitive.
    BossBar bar =
        plugin
            .getServer()
            .createBossBar(
                sentMessage,
                BarColor.valueOf(barColor),
                BarStyle.valueOf(barStyle),
                new BarFlag[] {});
    bar.addPlayer(player);
    // Each call makes a new bar for one player and hides it after stayTime ticks.
    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, bar::removeAll, stayTime);
  }
}
