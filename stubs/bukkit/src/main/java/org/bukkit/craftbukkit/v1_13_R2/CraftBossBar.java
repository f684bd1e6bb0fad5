// Stand-in for the server's boss bar: prints what each player on it sees change.
package org.bukkit.craftbukkit.v1_13_R2;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

class CraftBossBar implements BossBar {

    private final CraftServer server;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private BarStyle style;

    CraftBossBar(CraftServer server, String title, BarColor color, BarStyle style) {
        this.server = server;
        this.title = title;
        this.color = color;
        this.style = style;
    }

    private void show(String text) {
        players.forEach(player -> server.receive(player.getName(), "bossbar", text));
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        show("title " + title);
    }

    @Override
    public void setColor(BarColor color) {
        this.color = color;
        show("style " + color + " " + style);
    }

    @Override
    public void setStyle(BarStyle style) {
        this.style = style;
        show("style " + color + " " + style);
    }

    @Override
    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        show("progress " + (float) progress);
    }

    @Override
    public void addPlayer(Player player) {
        // A player added twice is listed twice here and sees each change twice; the server's own
        // bar keeps a set and ignores the repeat.
        players.add(player);
        server.receive(player.getName(), "bossbar", "add " + title + " (" + color + ", " + style + ")");
    }

    @Override
    public void removeAll() {
        show("remove " + title);
        players.clear();
    }
}
