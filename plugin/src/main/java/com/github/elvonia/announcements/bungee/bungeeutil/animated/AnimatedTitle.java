/*
 * Animates titles, or title and subtitle pairs, for one player by sending one frame per refresh
 * interval. Each animation uses a runnable that schedules itself when created and cancels itself
 * after the last frame.
 */
package com.github.elvonia.announcements.bungee.bungeeutil.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.scheduler.ScheduledTask;

public class AnimatedTitle {

  private AEBungee plugin;

  public AnimatedTitle(AEBungee plugin) {
    this.plugin = plugin;
  }

  public void sendAnimatedTitle(AEPlayer player, List<String> titles, int refreshTime) {
    new Runnable() {

      private int titleNum;

      ScheduledTask task = plugin.getProxy().getScheduler().schedule(
          plugin,
          this,
          0L,
          ticksToMillis(refreshTime),
          TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = titles.get(titleNum);
        titleNum++;
        player.sendTitle(sentTitle);
        // With 3 titles, frames go out at indexes 0, 1 and 2, and the count reaching 3 cancels the
        // task, so each title is sent once.
        if (titleNum == titles.size()) {
          task.cancel();
        }
      }
    };
  }

  public void sendAnimatedFullTitle(AEPlayer player, List<String> titles, List<String> subTitles, int refreshTime) {
    new Runnable() {

      private int fullTitleNum;
      private int fullSubtitleNum;

      ScheduledTask task = plugin.getProxy().getScheduler().schedule(
          plugin,
          this,
          0L,
          ticksToMillis(refreshTime),
          TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = titles.get(fullTitleNum);
        String sentSubtitle = subTitles.get(fullSubtitleNum);
        // Both counters advance together and stay equal, so titles and subTitles must be the same
        // length; with unequal lengths the cancel check can never pass, and get eventually runs
        // past the end of the shorter list.
        fullTitleNum++;
        fullSubtitleNum++;
        player.sendFullTitle(
            sentTitle,
            sentSubtitle);
        if (fullTitleNum == titles.size() && fullSubtitleNum == subTitles.size()) {
          task.cancel();
        }
      }
    };
  }

  private int ticksToMillis(int input) {
    // Converts ticks to milliseconds at 50 ms per tick, so 10 ticks gives 500 ms.
    return input * 50;
  }

}
