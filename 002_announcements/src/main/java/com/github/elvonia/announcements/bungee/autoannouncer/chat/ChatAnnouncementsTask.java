package com.github.elvonia.announcements.bungee.autoannouncer.chat;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Sends one chat announcement per run to every online player, either drawn at random or taken in
 * list order.
 */
public class ChatAnnouncementsTask implements Runnable {

  private ArrayList<String> list = new ArrayList<>();
  private int count;
  private AEBungee plugin;

  public ChatAnnouncementsTask(AEBungee plugin) {
    this.plugin = plugin;
    this.count = 0;
  }

  public void addAnnouncement(String message) {
    list.add(color(message));
  }

  public void run() {
    Collection<ProxiedPlayer> players = ProxyServer.getInstance().getPlayers();
    // With nobody online the run ends here, so count does not advance.
    if (players.isEmpty()) {
      return;
    }
    for (ProxiedPlayer player : players) {
      AEPlayer ourPlayer = plugin.getAEPlayer(player);
      if (plugin.getConfig().getBoolean("announce.random-ordered")) {
        int randomMessage = ThreadLocalRandom.current().nextInt(0, list.size());
        String messageSent = list.get(randomMessage);
        // A message wrapped in braces goes out as JSON, and anything else goes out as plain text.
        // In random mode the whole message is checked and it is not split on newlines.
        if (messageSent.startsWith("{") && messageSent.endsWith("}")) {
          ourPlayer.sendJSONMessage(messageSent);
          continue;
        }
        ourPlayer.sendMessage(messageSent);
        continue;
      }
      // Lines come from %nl% in the config, and each line is checked for JSON on its own.
      for (String line : (list.get(count).split("\n"))) {
        if (line.startsWith("{") && line.endsWith("}")) {
          ourPlayer.sendJSONMessage(line);
        } else {
          ourPlayer.sendMessage(line);
        }
      }
    }
    // advance to the next announcement, wrapping around at the end of the list
    count++;
    // With 3 messages, count goes 0, 1, 2, 0.
    if (count+1 > list.size()) {
      count = 0;
    }
  }

  /**
   * Translates '&' colour codes into the form Minecraft clients render.
   */
  private String color(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }
}
