// Stand-in for Bukkit's BossBar: the members the plug-in calls.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {

    void setTitle(String title);

    void setColor(BarColor color);

    void setStyle(BarStyle style);

    void setProgress(double progress);

    void addPlayer(Player player);

    void removeAll();
}
