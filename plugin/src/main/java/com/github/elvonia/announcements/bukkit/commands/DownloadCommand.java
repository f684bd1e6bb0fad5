/*
 * Finds the running plugin jar from the code source of AEBukkit, builds a file of the same name
 * inside the server's update folder, and passes both the resource id and that file to UpdateSite,
 * all inside one asynchronous scheduler task. The reply text comes from UpdateSite's success or
 * failure builder and is colored through the plugin. The command returns before the download ends.
 */
package com.github.elvonia.announcements.bukkit.commands;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.other.updater.UpdateSite;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

/**
 * /aedownload puts the newest jar into the server's update folder under this jar's name, where the
 * server picks it up at its next start. The download runs off the main thread.
 */
public class DownloadCommand implements TabExecutor {

    private final AEBukkit plugin;

    public DownloadCommand(AEBukkit plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                // toURI can throw URISyntaxException, which the catch below turns into the failure
                // reply.
                File jar = new File(AEBukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                File target = new File(plugin.getServer().getUpdateFolderFile(), jar.getName());
                // If the download throws an IOException, the success line is skipped and only the
                // failure reply is sent.
                UpdateSite.download(UpdateSite.RESOURCE_ID, target);
                sender.sendMessage(plugin.color(UpdateSite.downloaded(target)));
            } catch (IOException | URISyntaxException e) {
                sender.sendMessage(plugin.color(UpdateSite.failed(e)));
            }
        });
        // Returning true keeps Bukkit from printing the usage text, whatever the download's
        // outcome.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The command takes no arguments, so nothing is suggested.
        return Collections.emptyList();
    }
}
