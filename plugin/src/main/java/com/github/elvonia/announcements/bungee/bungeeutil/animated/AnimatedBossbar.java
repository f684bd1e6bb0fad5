package com.github.elvonia.announcements.bungee.bungeeutil.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.bungee.bossbar.api.BarTitle;
import com.github.elvonia.bungee.bossbar.api.BossbarCreator;
import com.github.elvonia.bungee.bossbar.api.keyed.BarKey;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;
import com.github.elvonia.bungee.bossbar.api.style.BarColor;
import com.github.elvonia.bungee.bossbar.api.style.BarStyle;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.scheduler.ScheduledTask;

/**
 * Animates a bossbar's title, and optionally its progress, through a list of frames.
 */
public class AnimatedBossbar {

  private AEBungee plugin;

  public AnimatedBossbar(AEBungee plugin) {
    this.plugin = plugin;
  }

  /**
   * Sends animated bossbar to player
   * @param player player to set bossbar
   * @param titles the list of titles
   * @param refreshDelay refresh delay in ticks
   * @param color color to create bar with
   * @param style style to create bar with
   */
  public void sendAnimatedBossbar(AEPlayer player, List<String> titles, int refreshDelay, BarColor color, BarStyle style) {
    BarKey key = new BarKey(plugin);
    // The placeholder title is replaced on the first run, which happens with no delay.
    KeyedBossbar bar = BossbarCreator.createBossbar(
        key,
        new BarTitle("Ignored"),
        color,
        style);
    player.addToBossBar(bar);
    // The runnable schedules itself in its field initializer, so creating it starts the animation.
    new Runnable() {
      private int barTitleNum = 0;

      ScheduledTask task = plugin.getProxy().getScheduler().schedule(
          plugin,
          this,
          0L,
          ticksToMillis(refreshDelay),
          TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        // Titles are coloured here, one frame at a time.
        String sentTitle = plugin.color(titles.get(barTitleNum));
        barTitleNum++;
        bar.setTitle(sentTitle);
        if (titles.size() == barTitleNum) {
          this.task.cancel();
          // The bar is removed one refresh delay plus one second after the last frame. For
          // example, 20 ticks gives 1000 + 1000 = 2000 ms.
          plugin.getProxy().getScheduler().schedule(
              plugin,
              () -> plugin.removeBossbar(key),
              ticksToMillis(refreshDelay) + 1000,
              TimeUnit.MILLISECONDS);
        }
      }
    };
  }

  /**
   * Sends animated bossbar to player
   * @param player player to set bossbar
   * @param titles the list of titles
   * @param health list of healths
   * @param refreshDelay refresh delay in ticks
   * @param color color to create bar with
   * @param style style to create bar with
   */
  public void sendAnimatedBossbar(AEPlayer player, List<String> titles, List<Float> health, int refreshDelay, BarColor color, BarStyle style) {
    BarKey key = new BarKey(plugin);
    KeyedBossbar bossBar = BossbarCreator.createBossbar(
        key,
        new BarTitle("Ignored"),
        color,
        style);
    player.addToBossBar(bossBar);
    new Runnable() {
      private int healthTitleNum = 0;
      private int healthNum = 0;

      ScheduledTask task = plugin.getProxy().getScheduler().schedule(
          plugin,
          this,
          0L,
          ticksToMillis(refreshDelay),
          TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = plugin.color(titles.get(healthTitleNum));
        healthTitleNum++;
        float sentHealth = health.get(healthNum);
        healthNum++;
        bossBar.setTitle(sentTitle);
        bossBar.setProgress(sentHealth);
        // Ends only when both counters reach their list sizes on the same run, so titles and
        // health need equal length.
        if (titles.size() == healthTitleNum && health.size() == healthNum) {
          this.task.cancel();
          plugin.getProxy().getScheduler().schedule(
              plugin,
              () -> plugin.removeBossbar(key),
              ticksToMillis(refreshDelay) + 1000,
              TimeUnit.MILLISECONDS);
        }
      }
    };
  }

  /**
   * One tick is 50 ms, so 20 ticks is 1000 ms.
   */
  private int ticksToMillis(int input) {
    return input * 50;
  }
}
