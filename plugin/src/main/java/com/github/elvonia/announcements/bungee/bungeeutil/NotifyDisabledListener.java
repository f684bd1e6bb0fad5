/*
 * Sends a fixed six-line notice to a player each time they connect to a backend server, if they
 * hold the announcements.updatecheck permission. The text explains that announcements stay missing
 * until the proxy is restarted after a boss bar library download.
 */
package com.github.elvonia.announcements.bungee.bungeeutil;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class NotifyDisabledListener implements Listener {

  private AEBungee plugin;

  public NotifyDisabledListener(AEBungee main) {
    this.plugin = main;
  }

  /**
   * ServerConnectedEvent fires on every backend connection, including server switches, so a
   * permitted player sees the notice again after each switch.
   */
  @EventHandler
  public void on(ServerConnectedEvent event) {
    ProxiedPlayer base = event.getPlayer();
    AEPlayer player = plugin.getAEPlayer(base);
    if (player.hasPermission("announcements.updatecheck")) {
      player.sendMessage("Hello!");
      player.sendMessage("This is not an update message for " + plugin.getDescription().getName());
      player.sendMessage("You don't see announcements, yes? Well, this is the reason:");
      player.sendMessage("Your proxy server doesn't had BungeeBossbarAPI or it was old version");
      player.sendMessage("and I downloaded for you latest. It looks like you didn't restarted the server");
      player.sendMessage("so the plugins reload. Please do it if you want announcements.");
    }
  }
}
