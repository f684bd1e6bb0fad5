/*
 * Offers one entry point for per-player animations by handing each call to the matching animator,
 * all built from the same plugin. Each call returns once scheduling starts, and the proxy
 * scheduler then sends the frames, so several animations can run for one player at the same time.
 */
package com.github.elvonia.announcements.bungee.bungeeutil.animated;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.bungee.bossbar.api.style.BarColor;
import com.github.elvonia.bungee.bossbar.api.style.BarStyle;

import java.util.List;

/**
 * Forwards to one instance of each animator. Each animation keeps its own frame counters.
 */
public class AnimationHandler {

  private AnimatedTitle title;
  private AnimatedActionbar actionBar;
  private AnimatedBossbar bossBar;

  public AnimationHandler(AEBungee plugin) {
    this.title = new AnimatedTitle(plugin);
    this.actionBar = new AnimatedActionbar(plugin);
    this.bossBar = new AnimatedBossbar(plugin);
  }

  public void title(AEPlayer player, List<String> titles, int refreshTime) {
    this.title.sendAnimatedTitle(player, titles, refreshTime);
  }

  public void fullTitle(AEPlayer player, List<String> titles, List<String> subTitles, int refreshTime) {
    this.title.sendAnimatedFullTitle(player, titles, subTitles, refreshTime);
  }

  public void actionBar(AEPlayer player, List<String> messages, int refreshTime) {
    this.actionBar.sendAnimatedActionbar(player, messages, refreshTime);
  }

  /**
   * Titles are colored with plugin.color, and the bar is removed one second plus one refresh
   * interval after the last frame.
   */
  public void bossBar(AEPlayer player, List<String> titles, int refreshTime, BarColor color, BarStyle style) {
    this.bossBar.sendAnimatedBossbar(player, titles, refreshTime, color, style);
  }

  /**
   * Each frame also sets the bar's progress from health, and titles and health must have the same
   * length for the animation to end.
   */
  public void bossBar(AEPlayer player, List<String> titles, List<Float> health, int refreshTime, BarColor color, BarStyle style) {
    this.bossBar.sendAnimatedBossbar(player, titles, health, refreshTime, color, style);
  }
}
