package com.github.elvonia.announcements.bungee.util.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.scheduler.ScheduledTask;

class AnimatedActionbar {

  private final AEBungee plugin;

  AnimatedActionbar(AEBungee plugin) {
    this.plugin = plugin;
  }

  /**
   * The task starts at once and then repeats every refreshTime ticks. The list must not be empty,
   * because the first run reads index 0.
   */
  void sendAnimatedActionbar(AEPlayer player, List<String> messages, int refreshTime) {
    new Runnable() {
      private int barNum;

      final ScheduledTask task =
          plugin
              .getProxy()
              .getScheduler()
              .schedule(
                  plugin, this, 0, ticksToMillis(refreshTime), TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentBar = messages.get(barNum);
        barNum++;
        player.sendActionbar(sentBar, 1);
        // Cancel after the last frame.
        if (barNum == messages.size()) {
          task.cancel();
        }
      }
    };
  }

  private int ticksToMillis(int input) {
    // One tick is 50 ms, e.g. 20 ticks gives 1000 ms.
    return input * 50;
  }
}
