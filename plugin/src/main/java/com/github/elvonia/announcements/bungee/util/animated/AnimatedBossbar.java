/*
 * Plays a boss bar animation for one player. A bar is created and attached, then a repeating task
 * sets one coloured title per run, optionally with a matching health value. After the last frame
 * the task cancels itself and schedules removal of the bar from all its players. Each call builds
 * its own bar and counters, so calls run independently.
 */
package com.github.elvonia.announcements.bungee.util.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.announcements.bungee.util.BossBar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.scheduler.ScheduledTask;

class AnimatedBossbar {
  private final AEBungee plugin;

  AnimatedBossbar(AEBungee plugin) {
    this.plugin = plugin;
  }

  void sendAnimatedBossbar(
      AEPlayer player,
      List<String> titles,
      int refreshDelay,
      BossBar.Color color,
      BossBar.Style style) {
    // The placeholder title is overwritten by the first frame, which runs with no initial delay.
    BossBar bar =
        new BossBar(
            new ComponentBuilder("Ignored").create(),
            color,
            style);
    player.addToBossBar(bar);
    new Runnable() {
      private int barTitleNum = 0;

      final ScheduledTask task =
          plugin
              .getProxy()
              .getScheduler()
              .schedule(
                  plugin, this, 0, ticksToMillis(refreshDelay), TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        // Titles are colour-translated per frame here, so callers may pass raw '&' codes.
        String sentTitle = plugin.color(titles.get(barTitleNum));
        barTitleNum++;
        bar.setTitle(TextComponent.fromLegacyText(sentTitle));
        if (titles.size() == barTitleNum) {
          task.cancel();
          // Removal waits one more frame interval plus one second so the last title stays visible;
          // with refreshDelay 20 that is 1000 + 1000 = 2000 ms.
          plugin
              .getProxy()
              .getScheduler()
              .schedule(plugin, bar::removeAllPlayers, ticksToMillis(refreshDelay)+1000, TimeUnit.MILLISECONDS);
        }
      }
    };
  }

  /**
   * titles and health must have the same length. Both indexes advance together, and the task only
   * stops when both reach the end at once.
   */
  void sendAnimatedBossbar(
      AEPlayer player,
      List<String> titles,
      List<Float> health,
      int refreshDelay,
      BossBar.Color color,
      BossBar.Style style) {
    BossBar bossBar =
        new BossBar(
            new ComponentBuilder("Ignored").create(),
            color,
            style);
    player.addToBossBar(bossBar);
    new Runnable() {
      private int barTitleNum = 0;
      private int healthNum = 0;

      final ScheduledTask task =
          plugin
              .getProxy()
              .getScheduler()
              .schedule(
                  plugin, this, 0, ticksToMillis(refreshDelay), TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = plugin.color(titles.get(barTitleNum));
        barTitleNum++;
        float sentHealth = health.get(healthNum);
        healthNum++;
        bossBar.setTitle(TextComponent.fromLegacyText(sentTitle));
        // Each run sets title and health together, so frame i shows titles[i] with health[i].
        bossBar.setHealth(sentHealth);
        if (titles.size() == barTitleNum && health.size() == healthNum) {
          task.cancel();
          plugin
              .getProxy()
              .getScheduler()
              .schedule(plugin, bossBar::removeAllPlayers, ticksToMillis(refreshDelay)+1000, TimeUnit.MILLISECONDS);
        }
      }
    };
  }

  /**
   * Converts ticks to milliseconds at 50 ms per tick, so 20 ticks become 1000 ms.
   */
  private int ticksToMillis(int input) {
    return input * 50;
  }
}
