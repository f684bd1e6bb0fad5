/*
 * Animates a boss bar for one player by setting the next title on each run of a repeating timer,
 * and in one variant the next progress value as well. After the last frame the timer stops and the
 * bar is removed a little later. Each call creates its own bar and counters, so animations run
 * independently.
 */
package com.github.elvonia.announcements.bukkit.bukkitutil.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AnimatedBossbar {

    private AEBukkit plugin;

    /**
     * Construct animated boss bar
     * 
     * @param plugin
     */
    public AnimatedBossbar(AEBukkit plugin) {
	this.plugin = plugin;
    }

    /**
     * Send animated boss bar to player
     * 
     * @param player
     * @param barTitles
     * @param time
     * @param color
     * @param style
     */
    public void sendAnimatedBossbar(Player player, List<String> barTitles, int time, BarColor color, BarStyle style) {
	// The bar starts with an empty title, and the first frame replaces it at once because the
	// timer has no initial delay.
	BossBar bar = plugin.getServer().createBossBar("", color, style);
	bar.addPlayer(player);
	new Runnable() {
	    private int barTitleNum;

	    // The field initializer schedules this anonymous runnable as soon as it is created, with a
	    // period of time ticks.
	    final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0, time);

	    @Override
	    public void run() {
		String sentTitle = plugin.color(
			plugin.setPlaceholders(player, barTitles.get(barTitleNum)));
		barTitleNum++;
		bar.setTitle(sentTitle);
		if (barTitleNum == barTitles.size()) {
		    this.task.cancel();
		    // With time 20, the bar is removed 30 ticks after the last frame is shown.
		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

			@Override
			public void run() {
			    bar.removeAll();
			}
		    }, time + 10);
		}
	    }
	};
    }

    /**
     * Send animated boss bar to player
     * 
     * @param player
     * @param barTitles
     * @param health
     * @param time
     * @param color
     * @param style
     */
    @SuppressWarnings("deprecation")
    public void sendAnimatedBossbar(Player player, List<String> barTitles, List<Float> health, int time,
	    BarColor color, BarStyle style) {
	BossBar bar = plugin.getServer().createBossBar("", color, style);
	bar.addPlayer(player);
	new Runnable() {
	    private int barTitleNum;
	    private int healthNum;

	    final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0, time);

	    @Override
	    public void run() {
		String sentTitle = plugin
			.color(plugin.setPlaceholders(player, barTitles.get(barTitleNum)));
		float sentHealth = health.get(healthNum);
		barTitleNum++;
		healthNum++;
		bar.setTitle(sentTitle);
		bar.setProgress(sentHealth);
		// Titles and progress use separate indexes, and the timer stops only when both reach their
		// list sizes in the same run.
		if (barTitleNum == barTitles.size()
			&& healthNum == health.size()) {
		    this.task.cancel();
		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

			@Override
			public void run() {
			    bar.removeAll();
			}
		    }, time + 10);
		}
	    }
	};
    }
}
