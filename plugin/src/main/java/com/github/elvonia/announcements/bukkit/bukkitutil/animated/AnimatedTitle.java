/*
 * Plays a list of titles, or paired titles and subtitles, to one player as frames of a repeating
 * timer. Placeholders and colour codes are filled for each frame, and the timer is cancelled after
 * the last frame. Each call builds a fresh anonymous runnable with its own counter.
 */
package com.github.elvonia.announcements.bukkit.bukkitutil.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AnimatedTitle {

    private AEBukkit plugin;

    /**
     * Construct animated title
     * 
     * @param plugin
     */
    public AnimatedTitle(AEBukkit plugin) {
	this.plugin = plugin;
    }

    /**
     * Send animated title to player
     * 
     * @param player
     * @param titles
     * @param refreshTime
     */
    public void sendAnimatedTitle(Player player, List<String> titles, int refreshTime) {
	new Runnable() {
	    private int titleCount;

	    // Scheduling happens in the field initializer, so creating the runnable starts it, and the
	    // first frame is sent without delay.
	    final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0, refreshTime);

	    @Override
	    public void run() {
		String sentTitle = plugin
			.color(plugin.setPlaceholders(player, titles.get(titleCount)));
		titleCount++;
		plugin.getTitle().sendTitle(player, sentTitle);
		// Stops after the last title.
		if (titleCount == titles.size()) {
		    this.task.cancel();
		}
	    }
	};
    }

    /**
     * Send animated full title to player
     * 
     * @param player
     * @param titles
     * @param subTitles
     * @param refreshTime
     */
    public void sendFullAnimatedTitle(Player player, List<String> titles, List<String> subTitles, int refreshTime) {
	new Runnable() {
	    private int fullTitleNum;
	    private int fullSubtitleNum;

	    // With refreshTime 10 and three frames, the frames are shown at ticks 0, 10 and 20.
	    final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0, refreshTime);

	    @Override
	    public void run() {
		String sentTitle = plugin
			.color(plugin.setPlaceholders(player, titles.get(fullTitleNum)));
		String sentSubtitle = plugin
			.color(plugin.setPlaceholders(player, subTitles.get(fullSubtitleNum)));
		fullTitleNum++;
		fullSubtitleNum++;
		plugin.getTitle().send(player, sentTitle, sentSubtitle);
		// Titles and subtitles advance together, and the timer stops once both indexes reach their
		// list sizes in the same run.
		if (fullTitleNum == titles.size()
			&& fullSubtitleNum == subTitles.size()) {
		    this.task.cancel();
		}
	    }
	};
    }
}
