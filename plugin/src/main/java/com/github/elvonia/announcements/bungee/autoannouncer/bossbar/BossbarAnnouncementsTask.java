/*
 * Rotates a list of colored announcements through per-player boss bars on each scheduled run.
 * addAnnouncement fills the list before scheduling. On each run, run gives every player either a
 * random message or the message at count, split on newlines, and shows it for the configured stay
 * time. Each player gets a fresh BarKey, and a delayed task removes that key's bars after
 * stay-time seconds. count is shared by all players in one run and advances once per run.
 */
package com.github.elvonia.announcements.bungee.autoannouncer.bossbar;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.bungee.bossbar.api.BarTitle;
import com.github.elvonia.bungee.bossbar.api.BossbarCreator;
import com.github.elvonia.bungee.bossbar.api.keyed.BarKey;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;
import com.github.elvonia.bungee.bossbar.api.style.BarColor;
import com.github.elvonia.bungee.bossbar.api.style.BarStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BossbarAnnouncementsTask implements Runnable {

  /**
   * Messages are stored already passed through plugin.color, in the order they were added.
   */
  private ArrayList<String> list = new ArrayList<>();
  /**
   * Index of the next message in sequential mode; it stays within 0 to size-1 because the list
   * only grows.
   */
  private int count;
  private AEBungee plugin;

  public BossbarAnnouncementsTask(AEBungee plugin) {
    this.plugin = plugin;
    this.count = 0;
  }

  public void addAnnouncement(String message) {
    list.add(plugin.color(message));
  }

  public void run() {
    Collection<ProxiedPlayer> players = ProxyServer.getInstance().getPlayers();
    // With nobody online or no messages the run ends here, so count does not advance and no message
    // is skipped.
    if (players.isEmpty() || list.isEmpty()) {
      return;
    }
    for (ProxiedPlayer player : players) {
      AEPlayer ourPlayer = plugin.getAEPlayer(player);
      String barColor = plugin.getConfig().getString("bossbar-announcer.barColor");
      String barStyle = plugin.getConfig().getString("bossbar-announcer.barStyle");
      int stayTime = plugin.getConfig().getInt("bossbar-announcer.stay-time");
      // A new key per player lets the delayed removal clear only that player's bars.
      BarKey announcementKey = new BarKey(plugin);
      Runnable runnable = () -> plugin.removeBossbar(announcementKey);
      // In random mode each player draws independently, so players can see different messages in
      // the same run.
      if (plugin.getConfig().getBoolean("bossbar-announcer.random-ordered")) {
        int random = ThreadLocalRandom.current().nextInt(0, list.size());
        String messageSent = list.get(random);
        KeyedBossbar bar = BossbarCreator.createBossbar(
            announcementKey,
            new BarTitle(plugin.color(messageSent)),
            BarColor.valueOf(barColor),
            BarStyle.valueOf(barStyle));
        ourPlayer.addToBossBar(bar);
        plugin.getProxy().getScheduler().schedule(plugin, runnable, stayTime, TimeUnit.SECONDS);
        continue;
      }
      // Sequential mode splits the current message on newlines; each line becomes its own bar
      // under the same key, and all of them are removed together by the scheduled task.
      for (String line : list.get(count).split("\n")) {
            KeyedBossbar bar = BossbarCreator.createBossbar(
                announcementKey,
                new BarTitle(plugin.color(line)),
                BarColor.valueOf(barColor),
                BarStyle.valueOf(barStyle));
            ourPlayer.addToBossBar(bar);
          plugin.getProxy().getScheduler().schedule(plugin, runnable, stayTime, TimeUnit.SECONDS);
      }
    }
    // advance to the next announcement, wrapping around at the end of the list
    count++;
    // Worked example with 3 messages: count goes 0, 1, 2, then 3 makes 3+1 > 3 true and it resets
    // to 0.
    if (count+1 > list.size()) {
      count = 0;
    }
  }
}
