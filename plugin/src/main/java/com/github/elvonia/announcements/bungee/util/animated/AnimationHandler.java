/*
 * Forwards each animation request unchanged to one of three animators that share the same plugin,
 * keeping no state of its own. Each call starts a separate scheduled task, so several animations
 * for the same player can run at once.
 */
package com.github.elvonia.announcements.bungee.util.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.announcements.bungee.util.BossBar;

import java.util.List;

/**
 * Single entry point for the animations. It holds one animator of each kind, and each animation
 * keeps its own counters. All refresh times are in ticks (50 ms each).
 */
public class AnimationHandler {

  private final AnimatedTitle title;
  private final AnimatedActionbar actionBar;
  private final AnimatedBossbar bossBar;

  public AnimationHandler(AEBungee plugin) {
    this.title = new AnimatedTitle(plugin);
    this.actionBar = new AnimatedActionbar(plugin);
    this.bossBar = new AnimatedBossbar(plugin);
  }

  public void title(AEPlayer player, List<String> titles, int refreshTime) {
    this.title.sendAnimatedTitle(player, titles, refreshTime);
  }

  /**
   * Title and subtitle lists are paired frame by frame and must be the same length.
   */
  public void fullTitle(AEPlayer player, List<String> titles, List<String> subTitles, int refreshTime) {
    this.title.sendAnimatedFullTitle(player, titles, subTitles, refreshTime);
  }

  public void actionBar(AEPlayer player, List<String> messages, int refreshTime) {
    this.actionBar.sendAnimatedActionbar(player, messages, refreshTime);
  }

  /**
   * Bar with titles only; it is removed from its players some time after the last frame.
   */
  public void bossBar(
      AEPlayer player,
      List<String> titles,
      int refreshTime,
      BossBar.Color color,
      BossBar.Style style) {
    this.bossBar.sendAnimatedBossbar(player, titles, refreshTime, color, style);
  }

  /**
   * Titles and health are paired by index; the animator's same-length rule applies here too.
   */
  public void bossBar(
      AEPlayer player,
      List<String> titles,
      List<Float> health,
      int refreshTime,
      BossBar.Color color,
      BossBar.Style style) {
    this.bossBar.sendAnimatedBossbar(
        player, titles, health, refreshTime, color, style);
  }
}
