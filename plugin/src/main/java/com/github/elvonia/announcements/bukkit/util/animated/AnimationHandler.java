/*
 * Gives outside code one entry point to the package-private animators, forwarding each title,
 * action-bar and boss-bar request unchanged.
 */
package com.github.elvonia.announcements.bukkit.util.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.Player;

public class AnimationHandler {

	private final AnimatedActionbar bar;
	private final AnimatedBossbar bossBar;
	private final AnimatedTitle title;

	/**
	 * One animator of each kind serves every call made through this handler. Each animation keeps
	 * its own frame counters.
	 */
	public AnimationHandler(AEBukkit plugin) {
		bar = new AnimatedActionbar(plugin);
		bossBar = new AnimatedBossbar(plugin);
		title = new AnimatedTitle(plugin);
	}

	/**
	 * refreshDelay is the timer period in ticks between frames; each call starts a new animation
	 * that runs once through the list.
	 */
	public void title(Player player, List<String> titles, int refreshDelay) {
		title.sendAnimatedTitle(player, titles, refreshDelay);
	}

	public void fullTitle(Player player, List<String> titles, List<String> subTitles, int refreshDelay) {
		title.sendFullAnimatedTitle(player, titles, subTitles, refreshDelay);
	}

	public void actionBar(Player player, List<String> messages, int refreshDelay) {
		bar.sendAnimatedActionbar(player, messages, refreshDelay);
	}

	/**
	 * This overload animates titles only; the next one also steps the bar's progress through
	 * health in step with the titles.
	 */
	public void bossBar(Player player, List<String> titles, int refreshDelay, BarColor color, BarStyle style) {
		bossBar.sendAnimatedBossbar(player, titles, refreshDelay, color, style);
	}

	public void bossBar(Player player, List<String> titles, List<Float> health, int refreshDelay, BarColor color, BarStyle style) {
		bossBar.sendAnimatedBossbar(player, titles, health, refreshDelay, color, style);
	}
}
