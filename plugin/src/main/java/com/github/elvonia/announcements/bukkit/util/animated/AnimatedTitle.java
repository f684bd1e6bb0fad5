/*
 * Plays title frames to one player, either titles alone or title and subtitle pairs, advancing one
 * frame every refreshTime ticks and stopping after the last. Each call starts its own
 * self-scheduling Runnable, so several animations can run at once with independent counters.
 */
package com.github.elvonia.announcements.bukkit.util.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

class AnimatedTitle {

    private final AEBukkit plugin;

    AnimatedTitle(AEBukkit plugin) {
        this.plugin = plugin;
    }

    void sendAnimatedTitle(Player player, List<String> titles, int refreshTime) {
        new Runnable() {
            private int titleCount = 0;

            // Scheduling in the field initializer starts the timer at construction; the returned
            // task is kept so run can cancel itself.
            final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0L, refreshTime);

            @Override
            public void run() {
                String sentTitle = plugin.color(plugin.setPlaceholders(player, titles.get(titleCount)));
                titleCount = titleCount + 1;
                plugin.getTitle().sendTitle(player, sentTitle);
                if (titleCount == titles.size()) {
                    task.cancel();
                }
            }
        };

    }

    void sendFullAnimatedTitle(Player player, List<String> titles, List<String> subTitles, int refreshTime) {

        new Runnable() {
            private int fullTitleNum = 0;

            private int fullSubtitleNum = 0;

            final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0L, refreshTime);

            @Override
            public void run() {
                String sentTitle = plugin.color(plugin.setPlaceholders(player, titles.get(fullTitleNum)));
                String sentSubtitle = plugin.color(plugin.setPlaceholders(player, subTitles.get(fullSubtitleNum)));
                fullTitleNum++;
                fullSubtitleNum++;
                // Frame i shows the i-th title with the i-th subtitle; the lists are expected to
                // be equally long, since cancelling needs both counters to reach their sizes on
                // the same tick.
                plugin.getTitle().send(player, sentTitle, sentSubtitle);
                if (fullTitleNum == titles.size() && fullSubtitleNum == subTitles.size()) {
                    task.cancel();
                }
            }
        };
    }

}
