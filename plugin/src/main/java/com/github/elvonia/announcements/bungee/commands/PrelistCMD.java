/*
 * Handles /prelist. Permitted senders get a green header and then each name from the premade
 * announcements section on its own line, while others get the no-permission message.
 */
package com.github.elvonia.announcements.bungee.commands;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;
import com.github.elvonia.announcements.bungee.util.Messages;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

/**
 * Command /prelist (alias preannouncements) lists the names of the premade announcements.
 */
public class PrelistCMD extends Command {

  private AEBungee plugin;

  public PrelistCMD(AEBungee plugin) {
    super("prelist", "announcements.preannouncement.list", "preannouncements");
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender base, String[] args) {
    AESender sender = plugin.getAESender(base);
    if (!sender.hasPermission("announcements.preannouncement.list")) {
      Messages.NO_PERMISSION.send(sender);
      return;
    }
    sender.sendMessage(plugin.color("&aList of all premade announcements:"));
    // Names go out as stored, without colouring; an empty section leaves the sender with the
    // header alone.
    plugin.getPremadeSection("announcements").forEach(sender::sendMessage);
  }
}
