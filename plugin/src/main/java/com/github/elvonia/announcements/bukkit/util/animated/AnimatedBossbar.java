/*
 * Shows a temporary boss bar to one player whose title, and optionally its progress, steps through
 * given frames every time ticks. Each call creates its own bar and a self-scheduling Runnable;
 * after the last frame the timer is cancelled and a delayed task removes every player from the
 * bar.
 */
package com.github.elvonia.announcements.bukkit.util.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

class AnimatedBossbar {

    private final AEBukkit plugin;

    AnimatedBossbar(AEBukkit plugin) {
        this.plugin = plugin;
    }

    void sendAnimatedBossbar(Player player, List<String> barTitles, int time, BarColor color, BarStyle style) {
        // A fresh bar per call, with an empty title until the first frame sets it and no flags.
        BossBar bar = plugin.getServer().createBossBar("", color, style, new BarFlag[]{});
        bar.addPlayer(player);
        new Runnable() {
            private int barTitleNum = 0;

            final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0L, time);

            @Override
            public void run() {
                String sentTitle = plugin.color(plugin.setPlaceholders(player, barTitles.get(barTitleNum)));
                barTitleNum++;
                bar.setTitle(sentTitle);
                if (barTitleNum == barTitles.size()) {
                    task.cancel();
                    // Removal runs time + 10 ticks after the last frame; with time 20, the bar
                    // stays 30 ticks after its final title.
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, bar::removeAll, time + 10);
                }
            }
        };
    }

    void sendAnimatedBossbar(Player player, List<String> barTitles, List<Float> health, int time, BarColor color, BarStyle style) {
        BossBar bar = plugin.getServer().createBossBar("", color, style, new BarFlag[]{});
        bar.addPlayer(player);
        new Runnable() {
            private int barTitleNum = 0;

            private int healthNum = 0;

            final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0L, time);

            @Override
            public void run() {
                String sentTitle = plugin.color(plugin.setPlaceholders(player, barTitles.get(barTitleNum)));
                float sentHealth = health.get(healthNum);
                barTitleNum++;
                healthNum++;
                bar.setTitle(sentTitle);
                // Bukkit accepts progress only between 0.0 and 1.0, so each health value must lie
                // in that range.
                bar.setProgress(sentHealth);
                // The task stops only on a tick where both counters reach their list sizes
                // together, so titles and health are expected to be equally long.
                if (barTitleNum == barTitles.size() && healthNum == health.size()) {
                    task.cancel();
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, bar::removeAll, time + 10);
                }
            }
        };

    }


}
