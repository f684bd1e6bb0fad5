/*
 * Handles /aedownload. After a permission check it queues an async task that downloads the
 * resource into the plugin's own file. It then replies with UpdateSite's success or failure text,
 * coloured by the plugin.
 */
package com.github.elvonia.announcements.bungee.commands;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;
import com.github.elvonia.announcements.bungee.util.Messages;
import com.github.elvonia.announcements.other.updater.UpdateSite;

import java.io.IOException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

/**
 * Command /aedownload replaces this plugin's jar with the newest one, which the proxy loads at its
 * next start. The download runs off the command's thread.
 */
public class DownloadCommand extends Command {

  private AEBungee plugin;

  public DownloadCommand(AEBungee plugin) {
    super("aedownload", "announcements.download");
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender base, String[] args) {
    AESender sender = plugin.getAESender(base);
    // The permission is also given to the Command constructor, and this line checks it again on
    // the wrapped sender.
    if (!sender.hasPermission("announcements.download")) {
      Messages.NO_PERMISSION.send(sender);
      return;
    }
    // execute returns as soon as the task is queued, so the reply reaches the sender later, from
    // the async task.
    plugin.getProxy().getScheduler().runAsync(plugin, () -> {
      try {
        UpdateSite.download(UpdateSite.RESOURCE_ID, plugin.getFile());
        sender.sendMessage(plugin.color(UpdateSite.downloaded(plugin.getFile())));
      } catch (IOException e) {
        // Only IOException becomes a reply; the failure text is coloured the same way as the
        // success text.
        sender.sendMessage(plugin.color(UpdateSite.failed(e)));
      }
    });
  }
}
