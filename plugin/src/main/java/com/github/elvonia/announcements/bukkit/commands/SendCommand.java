/*
 * Handles a send subcommand that pushes one message to every online player as an action bar, a
 * title or a chat broadcast. The message text is built once from the arguments. Each player's own
 * placeholders are then filled in before colouring, so players can see different text. Tab
 * completion offers the subcommand first, then the kinds that start with what was typed.
 */
package com.github.elvonia.announcements.bukkit.commands;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.util.Messages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * /ae send <actionbar|title|broadcast> <message> sends the message to every online player, with
 * placeholders and colours applied.
 */
public class SendCommand implements TabExecutor {

    private static final List<String> KINDS = Arrays.asList("actionbar", "title", "broadcast");

    private final AEBukkit plugin;

    public SendCommand(AEBukkit plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This needs the subcommand, a kind and at least one word of message. Both checks ignore
        // case, and any failure shows the usage message instead.
        if (args.length < 3 || !args[0].equalsIgnoreCase("send") || !KINDS.contains(args[1].toLowerCase())) {
            Messages.AE_USAGE.send(sender);
            return true;
        }
        // Joins every argument from index 2 on with single spaces, for example [send, title,
        // Hello, all] gives "Hello all".
        String message = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        for (Player online : plugin.getServer().getOnlinePlayers()) {
            String placeholdered = plugin.color(plugin.setPlaceholders(online, message));
            if (args[1].equalsIgnoreCase("actionbar")) {
                plugin.getActionbar().send(online, placeholdered);
            } else if (args[1].equalsIgnoreCase("title")) {
                plugin.getTitle().sendTitle(online, placeholdered);
            } else {
                // The check above limits any other kind to "broadcast", so this branch only
                // handles broadcasts. The text replaces %message% in the lang-file format.
                Messages.BROADCAST_FORMAT.send(online, "%message%", placeholdered);
            }
        }
        Messages.SEND_SUCCESSFULL.send(sender);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return Collections.singletonList("send").stream().filter(a -> a.startsWith(args[0]))
                    .collect(Collectors.toList());
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("send")) {
            // Prefix matching here is case-sensitive, unlike the kind check in onCommand.
            return KINDS.stream().filter(a -> a.startsWith(args[1])).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
