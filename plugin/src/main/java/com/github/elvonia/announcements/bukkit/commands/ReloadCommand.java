/*
 * Handles a reload command: it reloads the plugin, then sends the sender the reload confirmation.
 * Arguments are ignored and there are no tab completions.
 */
package com.github.elvonia.announcements.bukkit.commands;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.util.Messages;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

/**
 * /aereload (alias aer) reloads the plugin's files and announcers.
 */
public class ReloadCommand implements TabExecutor {

    private final AEBukkit plugin;

    public ReloadCommand(AEBukkit plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.reload();
        Messages.RELOAD_MESSAGE.send(sender);
        // Returning true tells Bukkit the command was handled, so Bukkit never prints the usage
        // text from plugin.yml.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return Collections.emptyList();
    }
}
