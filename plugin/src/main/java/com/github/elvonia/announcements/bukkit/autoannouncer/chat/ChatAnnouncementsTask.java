/*
 * Sends chat announcements to every online player each time the task runs. Messages are
 * color-translated when added, then filled with per-player placeholders when sent. Depending on
 * config, each player gets a random announcement or the current one in a shared cycle. Text
 * wrapped in braces is sent as a JSON chat component, and a configured or random sound can follow.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer.chat;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.util.SoundUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ChatAnnouncementsTask implements Runnable {

  private final List<String> list;
  private final AEBukkit plugin;
  /**
   * Index of the next announcement in ordered mode. It is shared across players and wraps back to
   * 0 after the last entry.
   */
  private int count;

  ChatAnnouncementsTask(AEBukkit plugin) {
    this.list = new ArrayList<>();
    this.plugin = plugin;
    this.count = 0;
  }

  void addAnnouncement(String message) {
    // Colors are translated once here, so run() only has to substitute placeholders.
    list.add(color(message));
  }

  private String color(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }

  @Override
  public void run() {
    // With no announcements, nextInt(0, 0) and list.get(count) would throw, so the run is skipped.
    if (list.isEmpty()) {
      return;
    }
    plugin
        .getServer()
        .getOnlinePlayers()
        .forEach(
            player -> {
              if (plugin.getConfig().getBoolean("announce.random-ordered")) {
                // The random index is drawn per player, so players may see different announcements
                // in the same run.
                int random = ThreadLocalRandom.current().nextInt(0, list.size());
                String messageSent = plugin.setPlaceholders(player, list.get(random));
                // Text that starts with "{" and ends with "}" is parsed as a JSON chat component,
                // even when the braces came from a placeholder.
                if (messageSent.startsWith("{") && messageSent.endsWith("}")) {
                  player.spigot().sendMessage(ComponentSerializer.parse(messageSent));
                } else {
                  player.sendMessage(messageSent);
                }
              } else {
                // Only ordered mode splits on newlines; each line gets its own placeholders and
                // its own JSON check.
                for (String line : list.get(count).split("\n")) {
                  String messageSent = plugin.setPlaceholders(player, line);
                  if (messageSent.startsWith("{") && messageSent.endsWith("}")) {
                    player.spigot().sendMessage(ComponentSerializer.parse(messageSent));
                  } else {
                    player.sendMessage(messageSent);
                  }
                }
              }
              if (plugin.getConfig().getBoolean("sound.enable")) {
                if (plugin.getConfig().getBoolean("sound.enable-random")) {
                  // A new random sound is picked for each player.
                  int randomNumber =
                      ThreadLocalRandom.current()
                          .nextInt(0, SoundUtils.getSupportedSounds().size());
                  String sound = SoundUtils.getSupportedSounds().get(randomNumber);
                  SoundUtils.wrapAndPlay(player, sound);
                } else {
                  SoundUtils.wrapAndPlay(player, plugin.getConfig().getString("sound.get"));
                }
              }
            });
    // The index advances once per run, after all players, so every player received the same
    // ordered announcement.
    count++;
    // This is the same as count >= size. With 3 announcements, count goes 0, 1, 2, and after the
    // run at 2 it becomes 3 and resets to 0.
    if (count + 1 > list.size()) {
      count = 0;
    }
  }
}
