/*
 * Chat messages keyed by a language-config path, each holding one or more lines with '&' colour
 * codes translated. Each constant's constructor stores its default text. If the path exists in the
 * language config, it then replaces that text with the configured string list or single string.
 * Because enum constants are built when the class is first initialized, the language config must
 * be loaded before Messages is first used, and later config changes do not reach these values.
 */
package com.github.elvonia.announcements.bungee.util;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.player.Messageable;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.Configuration;

public enum Messages {

  NO_PERMISSION("no-permission", "&cI cannot do that for you..."),
  AE_USAGE("ae-usage", "&cUsage: /ae send <actionbar/title/broadcast> <message>"),
  BROADCAST_FORMAT("broadcast-format", "&6Broadcaster &7-> &a%message%"),
  RELOAD_MESSAGE("reload-message", "&aPlugin reloaded successfully"),
  SUCCESS_SEND("send-successful", "&aSuccess send!"),
  PREANNOUNCEMENT_USAGE("preannouncement.usage", "&cUsage: /preannouncement <announcement name>"),
  PREANNOUNCEMENT_NOT_FOUND(
      "preannouncement.not-found", "&cThe following premade announcement cannot be found"),
  PREANNOUNCEMENT_SUCCESS_SEND(
      "preannouncement.success-send", "&aSuccessfully send the premade announcement!");

  /**
   * Translated lines in send order; the single-line case reads index 0 only.
   */
  private String[] messages;

  Messages(String path, String... messages) {
    setMessages(messages);
    Configuration config = AEBungee.getLanguage().getLanguageConfig();
    if (config.contains(path)) {
      if (isList(config, path)) {
        List<String> lines = config.getStringList(path);
        setMessages(lines.toArray(new String[lines.size()]));
      } else {
        // A single configured string overwrites only index 0, so any further default lines would
        // stay.
        setMessages(color(config.getString(path)));
      }
    }
  }

  private void setMessages(String[] messages) {
    this.messages = colorArray(messages);
  }

  private void setMessages(String message) {
    this.messages[0] = color(message);
  }

  private boolean isList(Configuration file, String path) {
    return file.get(path) instanceof List;
  }

  private String color(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }

  private boolean isMultiLined() {
    return messages.length > 1;
  }

  public void send(Messageable sender) {
    if (isMultiLined()) {
      Arrays.stream(messages).forEach(sender::sendMessage);
    } else {
      sender.sendMessage(messages[0]);
    }
  }

  /**
   * Replacement happens after colour translation, so codes inside value stay untranslated; for
   * example BROADCAST_FORMAT with key %message% and value Hi sends the coloured prefix followed by
   * Hi.
   */
  public void send(Messageable sender, String key, String value) {
    if (isMultiLined()) {
      Arrays.stream(messages).map(s -> s.replace(key, value)).forEach(sender::sendMessage);
    } else {
      sender.sendMessage(messages[0].replace(key, value));
    }
  }

  private String[] colorArray(String[] inputArray) {
    return Arrays.stream(inputArray)
        .map(this::color)
        .collect(Collectors.toList())
        .toArray(new String[inputArray.length]);
  }
}
