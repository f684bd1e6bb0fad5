/*
 * Drives a boss bar through raw packets under one random UUID, so each packet updates the same bar
 * on the client. addPlayer records a viewer and sends it an ADD packet. setTitle and setHealth
 * store the new value and resend it to every recorded viewer. Each packet carries all current
 * fields, and the enum ordinals are sent as the color and division ids, so the order of the enum
 * constants must not change.
 */
package com.github.elvonia.announcements.bungee.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * A boss bar that the proxy shows by itself, with the protocol's BossBar packet.
 */
public class BossBar {

  /**
   * In the protocol's order.
   */
  public enum Color {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
  }

  /**
   * In the protocol's order.
   */
  public enum Style {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
  }

  /**
   * Action ids written into the packet; they select which update the client applies.
   */
  private static final int ADD = 0;
  private static final int REMOVE = 1;
  private static final int HEALTH = 2;
  private static final int TITLE = 3;

  private final UUID uuid = UUID.randomUUID();
  private final List<ProxiedPlayer> players = new ArrayList<>();
  private final Color color;
  private final Style style;
  private BaseComponent[] title;
  /**
   * Starts full, at the top of the protocol's 0 to 1 range.
   */
  private float health = 1;

  public BossBar(BaseComponent[] title, Color color, Style style) {
    this.title = title;
    this.color = color;
    this.style = style;
  }

  public void setTitle(BaseComponent[] title) {
    this.title = title;
    send(TITLE);
  }

  public void setHealth(float health) {
    this.health = health;
    send(HEALTH);
  }

  /**
   * Players are added through AEPlayer.addToBossBar.
   */
  public synchronized void addPlayer(ProxiedPlayer player) {
    players.add(player);
    player.unsafe().sendPacket(packet(ADD));
  }

  public synchronized void removeAllPlayers() {
    // REMOVE goes out before the list is cleared, since send only reaches players still in the
    // list.
    send(REMOVE);
    players.clear();
  }

  private synchronized void send(int action) {
    players.forEach(player -> player.unsafe().sendPacket(packet(action)));
  }

  private net.md_5.bungee.protocol.packet.BossBar packet(int action) {
    net.md_5.bungee.protocol.packet.BossBar packet = new net.md_5.bungee.protocol.packet.BossBar(uuid, action);
    // The title parts become children of one component, so a multi-part title arrives as a single
    // text.
    packet.setTitle(new TextComponent(title));
    packet.setHealth(health);
    packet.setColor(color.ordinal());
    packet.setDivision(style.ordinal());
    return packet;
  }
}
