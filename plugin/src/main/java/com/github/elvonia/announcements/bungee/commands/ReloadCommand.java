/*
 * Registers the proxy command "aereload" (alias "aer"), which reloads the plugin for senders
 * holding the reload permission and otherwise sends the no-permission message.
 */
package com.github.elvonia.announcements.bungee.commands;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;
import com.github.elvonia.announcements.bungee.util.Messages;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class ReloadCommand extends Command {

  private AEBungee plugin;

  public ReloadCommand(AEBungee plugin) {
    // The same permission node is checked again in execute through the wrapped sender.
    super("aereload", "announcements.reload", new String[]{"aer"});
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender base, String[] args) {
    // Wraps the raw sender so the plugin's messaging helpers can be used.
    AESender sender = plugin.getAESender(base);
    if (sender.hasPermission("announcements.reload")) {
      plugin.reload();
      sender.betterMessage("Plugin reloaded successfully,GREEN");
    } else {
      Messages.NO_PERMISSION.send(sender);
    }
  }

}
