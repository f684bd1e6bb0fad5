/*
 * A single entry point that forwards each animation request, unchanged, to the matching animator
 * built once from the plugin in the constructor. The two bossBar overloads choose between a
 * title-only animation and a title-plus-progress animation.
 */
package com.github.elvonia.announcements.bukkit.bukkitutil.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.Player;

/**
 * Holds one animator of each kind. Each animation keeps its own frame counters.
 */
public class AnimationHandler{

	private AnimatedActionbar bar;
	private AnimatedBossbar bossBar;
	private AnimatedTitle title;
	
	/**
	 * Constructor
	 * @param plugin
	 */
	public AnimationHandler(AEBukkit plugin) {
		this.bar = new AnimatedActionbar(plugin);
		this.bossBar = new AnimatedBossbar(plugin);
		this.title = new AnimatedTitle(plugin);
	}
	
	/**
	 * refreshDelay is the tick period between frames and is passed straight to the animator.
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
	
	public void bossBar(Player player, List<String> titles, int refreshDelay, BarColor color, BarStyle style) {
		bossBar.sendAnimatedBossbar(player, titles, refreshDelay, color, style);
	}
	
	/**
	 * Each frame takes the next title and the next health value, which is applied as the bar's
	 * progress.
	 */
	public void bossBar(Player player, List<String> titles, List<Float> health,
			int refreshDelay, BarColor color, BarStyle style) {
		bossBar.sendAnimatedBossbar(player, titles, health, refreshDelay, color, style);
	}
}
