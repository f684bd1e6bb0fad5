/*
 * Wraps a BungeeCord command sender, whether a player or the console, for the commands. Plain
 * messages become legacy components, and betterMessage turns a trailing colour name into a colour
 * prefix.
 */
package com.github.elvonia.announcements.bungee.bungeeutil.v3_4_R1;

import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * AESender over a BungeeCord command sender.
 */
public class CraftAESender implements AESender {

  private final CommandSender sender;

  public CraftAESender(CommandSender sender) {
    this.sender = sender;
  }

  @Override
  public void sendMessage(String message) {
    sender.sendMessage(TextComponent.fromLegacyText(message));
  }

  @Override
  public boolean hasPermission(String permission) {
    return sender.hasPermission(permission);
  }

  @Override
  public void betterMessage(String message) {
    // The last comma splits the text from the colour, so "Done, ok,green" gives the text "Done,
    // ok" and the colour GREEN after trim and upper-casing.
    int comma = message.lastIndexOf(',');
    sendMessage(ChatColor.valueOf(message.substring(comma + 1).trim().toUpperCase()) + message.substring(0, comma));
  }
}
