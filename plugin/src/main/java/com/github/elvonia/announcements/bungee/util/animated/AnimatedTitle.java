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
   * Frames are sent as given, with no color translation in this class. titles must be non-empty.
   */
  void sendAnimatedTitle(AEPlayer p, List<String> titles, int refreshTime) {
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
        p.sendTitle(sentTitle);
        if (titleNum == titles.size()) {
          task.cancel();
        }
      }
    };
  }

  /**
   * titles and subTitles must have the same size. Each run reads both at the same index, and the
   * task stops only when both are used up together.
   */
  void sendAnimatedFullTitle(
      AEPlayer p, List<String> titles, List<String> subTitles, int refreshTime) {
    new Runnable() {
      private int fullTitleNum1;
      private int fullTitleNum2;

      final ScheduledTask task =
          plugin
              .getProxy()
              .getScheduler()
              .schedule(
                  plugin, this, 0, ticksToMillis(refreshTime), TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentTitle = titles.get(fullTitleNum1);
        String sentSubtitle = subTitles.get(fullTitleNum2);
        fullTitleNum1++;
        fullTitleNum2++;
        p.sendFullTitle(sentTitle, sentSubtitle);
        if (fullTitleNum1 == titles.size() && fullTitleNum2 == subTitles.size()) {
          task.cancel();
        }
      }
    };
  }

  private int ticksToMillis(int input) {
    return input * 50;
  }
}
