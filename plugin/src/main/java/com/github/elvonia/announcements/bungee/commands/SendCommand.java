/*
 * Handles /ae by checking the sender's permission, then checking that the first argument is "send"
 * and the second is one of KINDS, in any letter case. It joins the remaining arguments into one
 * colored message and delivers it to each online player in the chosen form. Last, it confirms to
 * the sender.
 */
package com.github.elvonia.announcements.bungee.commands;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;
import com.github.elvonia.announcements.bungee.util.Messages;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Command /ae send <actionbar|title|broadcast> <message> sends the message to every online player.
 */
public class SendCommand extends Command {

  private static final List<String> KINDS = Arrays.asList("actionbar", "title", "broadcast");

  private AEBungee plugin;

  public SendCommand(AEBungee plugin) {
    super("ae", "announcements.send");
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender base, String[] args) {
    AESender sender = plugin.getAESender(base);
    if (!sender.hasPermission("announcements.send")) {
      Messages.NO_PERMISSION.send(sender);
      return;
    }
    // The length test runs first, so args[1] is never read on a short array; three arguments are
    // needed so the message has at least one word, and "/ae send title" shows the usage.
    if (args.length < 3 || !args[0].equalsIgnoreCase("send") || !KINDS.contains(args[1].toLowerCase())) {
      Messages.AE_USAGE.send(sender);
      return;
    }
    // Arguments from index 2 on are joined with single spaces, e.g. ["send", "title", "Hi", "all"]
    // gives "Hi all".
    String message = plugin.color(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
    for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
      AEPlayer player = plugin.getAEPlayer(online);
      if (args[1].equalsIgnoreCase("actionbar")) {
        player.sendActionbar(message);
      } else if (args[1].equalsIgnoreCase("title")) {
        player.sendTitle(message);
      } else {
        // After the check above, only "broadcast" reaches this branch; the message fills the
        // %message% slot of the broadcast format.
        Messages.BROADCAST_FORMAT.send(player, "%message%", message);
      }
    }
    // This is sent even when no player is online.
    Messages.SUCCESS_SEND.send(sender);
  }
}
