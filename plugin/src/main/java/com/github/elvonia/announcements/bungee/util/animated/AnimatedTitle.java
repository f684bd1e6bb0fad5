/*
 * Plays title animations for one player by scheduling a repeating task that sends one frame per
 * run. The task starts at once, spaces frames by the refresh time in ticks, and cancels itself
 * after the last frame. Frames are sent as given, with no colour translation here.
 */
package com.github.elvonia.announcements.bungee.util.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.scheduler.ScheduledTask;

class AnimatedTitle {

  private final AEBungee plugin;

  AnimatedTitle(AEBungee plugin) {
    this.plugin = plugin;
  }

  /**
   * The titles list must not be empty, because the first run reads index 0.
   */
  void sendAnimatedTitle(AEPlayer player, List<String> titles, int refreshTime) {
    new Runnable() {
      private int titleNum;

      final ScheduledTask task =
          plugin
              .getProxy()
              .getScheduler()
              .schedule(
                  plugin, this, 0, ticksToMillis(refreshTime), TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = titles.get(titleNum);
        titleNum++;
        player.sendTitle(sentTitle);
        if (titleNum == titles.size()) {
          task.cancel();
        }
      }
    };
  }

  /**
   * Titles and subtitles must have the same length: both indexes advance by one per run, and the
   * task only stops when both reach their ends together.
   */
  void sendAnimatedFullTitle(
      AEPlayer player, List<String> titles, List<String> subTitles, int refreshTime) {
    new Runnable() {
      private int fullTitleNum;
      private int fullSubtitleNum;

      final ScheduledTask task =
          plugin
              .getProxy()
              .getScheduler()
              .schedule(
                  plugin, this, 0, ticksToMillis(refreshTime), TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = titles.get(fullTitleNum);
        String sentSubtitle = subTitles.get(fullSubtitleNum);
        fullTitleNum++;
        fullSubtitleNum++;
        player.sendFullTitle(sentTitle, sentSubtitle);
        if (fullTitleNum == titles.size() && fullSubtitleNum == subTitles.size()) {
          task.cancel();
        }
      }
    };
  }

  private int ticksToMillis(int input) {
    return input * 50;
  }
}
