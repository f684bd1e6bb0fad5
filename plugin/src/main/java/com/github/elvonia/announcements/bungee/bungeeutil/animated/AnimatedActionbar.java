/*
 * Plays a list of action bar messages to one player as frames, one per refresh interval, and stops
 * after the last frame.
 */
package com.github.elvonia.announcements.bungee.bungeeutil.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.scheduler.ScheduledTask;

public class AnimatedActionbar {

  private AEBungee plugin;

  public AnimatedActionbar(AEBungee plugin) {
    this.plugin = plugin;
  }

  public void sendAnimatedActionbar(AEPlayer player, List<String> messages, int refreshTime) {
    new Runnable() {

      private int barNum;

      // The field initializer schedules the enclosing runnable itself, so creating the anonymous
      // object starts the animation, and the stored handle lets run cancel it.
      ScheduledTask task = plugin.getProxy().getScheduler().schedule(
          plugin,
          this,
          0L,
          ticksToMillis(refreshTime),
          TimeUnit.MILLISECONDS);

      @Override
      public void run() {
        String sentBar = messages.get(barNum);
        barNum++;
        player.sendActionbar(sentBar);
        if (barNum == messages.size()) {
          task.cancel();
        }
      }
    };
  }

  private int ticksToMillis(int input) {
    // One tick is 50 ms, so refreshTime 20 gives 1000 ms.
    return input * 50;
  }
}
