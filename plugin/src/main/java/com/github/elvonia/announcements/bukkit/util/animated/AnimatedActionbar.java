/*
 * Plays a list of action-bar frames to one player once, one frame every refreshTime ticks, then
 * stops.
 */
package com.github.elvonia.announcements.bukkit.util.animated;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

class AnimatedActionbar {

    private final AEBukkit plugin;

    AnimatedActionbar(AEBukkit main) {
        plugin = main;
    }

    void sendAnimatedActionbar(Player player, List<String> messages, int refreshTime) {
        new Runnable() {

            private int barCount = 0;

            // The anonymous Runnable schedules itself in this field initializer, so constructing
            // it starts the animation and keeps the task handle for cancelling.
            final BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, 0L, refreshTime);

            @Override
            public void run() {
                String sentBar = plugin.color(plugin.setPlaceholders(player, messages.get(barCount)));
                barCount = barCount + 1;
                plugin.getActionbar().send(player, sentBar, 1);
                // Checked after sending so the last frame is shown: with three messages, frames 0,
                // 1 and 2 go out and the task cancels.
                if (barCount == messages.size()) {
                    task.cancel();
                }
            }
        };
    }

}
