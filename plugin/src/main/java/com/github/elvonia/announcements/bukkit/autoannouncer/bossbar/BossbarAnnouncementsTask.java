/*
 * Shows one configured announcement per run to every online player as a boss bar, and schedules
 * each bar's removal after a configured stay time. Colour codes are translated when messages are
 * added, and placeholders are filled for each player at send time. Sequential mode walks a shared
 * index, while random mode picks separately for each player.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer.bossbar;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BossbarAnnouncementsTask implements Runnable {

    private AEBukkit plugin;
    private ArrayList<String> list;
    /**
     * Index of the next message in sequential mode; it advances once per run, not once per player.
     */
    private int count;

    /**
     * Construct
     * 
     * @param plugin
     */
    public BossbarAnnouncementsTask(AEBukkit plugin) {
	this.plugin = plugin;
	this.count = 0;
	this.list = new ArrayList<String>();
    }

    public void addAnnouncement(String message) {
	list.add(color(message));
    }

    private String color(String text) {
	return ChatColor.translateAlternateColorCodes('&', text);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
	Collection<? extends Player> players = plugin.getServer().getOnlinePlayers();
	if (players == null || list.isEmpty()) {
	    return;
	}
	for (Player player : players) {
	    // The stay time is multiplied by 20 to get the removal delay in scheduler ticks, so a
	    // value of 5 gives 100 ticks.
	    int stayTime = plugin.getConfig().getInt("bossbar-announcer.stay-time") * 20;
	    String barColor = plugin.getConfig().getString("bossbar-announcer.barColor");
	    String barStyle = plugin.getConfig().getString("bossbar-announcer.barStyle");
	    if (plugin.getConfig().getBoolean("bossbar-announcer.random-ordered")) {
		// The earlier isEmpty check keeps the upper bound above zero.
		int random = ThreadLocalRandom.current().nextInt(0, list.size());
		String randomMessage = list.get(random);
		String sentMessage = plugin.setPlaceholders(player, randomMessage);
		// The config names must match BarColor and BarStyle constants exactly, because enum
		// valueOf throws on any other name.
		BossBar bar = plugin.getServer().createBossBar(sentMessage, BarColor.valueOf(barColor),
			BarStyle.valueOf(barStyle));
		bar.addPlayer(player);
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

		    @Override
		    public void run() {
			bar.removeAll();
		    }
		}, stayTime);
	    } else {
		// Each newline-separated line gets its own bar, and all of them are removed after the same
		// stayTime.
		for (String line : list.get(count).split("\n")) {
		    String sentMessage = plugin.setPlaceholders(player, line);
		    BossBar bar = plugin.getServer().createBossBar(sentMessage, BarColor.valueOf(barColor),
			    BarStyle.valueOf(barStyle));
		    bar.addPlayer(player);

		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

			@Override
			public void run() {
			    bar.removeAll();
			}
		    }, stayTime);
		}
	    }
	}
	count++;
	// With three messages, count goes 0, 1, 2 and resets to 0 after the third run, so the list
	// cycles.
	if (count + 1 > list.size()) {
	    count = 0;
	}
    }
}
