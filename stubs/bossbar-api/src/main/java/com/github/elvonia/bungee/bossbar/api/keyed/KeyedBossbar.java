// Stand-in for BungeeBossbarAPI's boss bar: shows itself to its players with the protocol BossBar
// packet and sends them each change.
package com.github.elvonia.bungee.bossbar.api.keyed;

import com.github.elvonia.bungee.bossbar.api.style.BarColor;
import com.github.elvonia.bungee.bossbar.api.style.BarStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.protocol.packet.BossBar;

public class KeyedBossbar {

    private final BarKey key;
    private final UUID uuid = UUID.randomUUID();
    private final List<ProxiedPlayer> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private BarStyle style;
    private float progress = 1;

    public KeyedBossbar(BarKey key, String title, BarColor color, BarStyle style) {
        this.key = key;
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public BarKey getKey() {
        return key;
    }

    private BossBar packet(int action) {
        BossBar packet = new BossBar(uuid, action);
        packet.setTitle(new TextComponent(TextComponent.fromLegacyText(title)));
        packet.setHealth(progress);
        packet.setColor(color.ordinal());
        packet.setDivision(style.ordinal());
        return packet;
    }

    private synchronized void send(int action) {
        players.forEach(player -> player.unsafe().sendPacket(packet(action)));
    }

    public void setTitle(String title) {
        this.title = title;
        send(3);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        send(2);
    }

    public void setColor(BarColor color) {
        this.color = color;
        send(4);
    }

    public void setStyle(BarStyle style) {
        this.style = style;
        send(4);
    }

    public synchronized void addPlayer(ProxiedPlayer player) {
        players.add(player);
        player.unsafe().sendPacket(packet(0));
    }

    public synchronized void removeAllPlayers() {
        send(1);
        players.clear();
    }
}
