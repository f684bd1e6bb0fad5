/*
 * Reads and writes the "locale" key of the plugin config, checking input against the fixed
 * LANGUAGES list. Input is lowercased before it is checked and stored, so "DE" is accepted and
 * saved as "de". Replies are built with '&' codes and colored through the plugin.
 */
package com.github.elvonia.announcements.bukkit.commands;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.core.DupeUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

/**
 * /lang shows the current locale; /lang <code> sets it in config.yml. The language files are read
 * at start, so the new one applies from the next start.
 */
public class LanguageCommand implements TabExecutor {

    /**
     * The codes that LanguageFiles has a bundled file for.
     */
    private static final List<String> LANGUAGES = Arrays.asList("en", "bg", "de", "it", "nl", "ro", "se", "vi");

    private final AEBukkit plugin;

    public LanguageCommand(AEBukkit plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no argument, nothing is changed and only the current value and the choices are
        // shown.
        if (args.length == 0) {
            sender.sendMessage(plugin.color("&aCurrent language: &e" + plugin.getConfig().getString("locale")
                    + "&a. Available: &e" + DupeUtil.inline(LANGUAGES)));
        } else if (LANGUAGES.contains(args[0].toLowerCase())) {
            plugin.getConfig().set("locale", args[0].toLowerCase());
            // Saving writes the change to disk, so the new locale is still there at the next
            // start.
            plugin.saveConfig();
            sender.sendMessage(plugin.color("&aLanguage set to &e" + args[0].toLowerCase()
                    + "&a. It applies from the next start."));
        } else {
            // The argument is echoed as typed, not lowercased.
            sender.sendMessage(plugin.color("&cUnknown language &e" + args[0] + "&c. Available: &e"
                    + DupeUtil.inline(LANGUAGES)));
        }
        // Every branch returns true, so Bukkit never adds its own usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // Only the first argument is completed, matched by prefix after lowercasing, so typing
            // "D" suggests "de".
            return LANGUAGES.stream().filter(a -> a.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
