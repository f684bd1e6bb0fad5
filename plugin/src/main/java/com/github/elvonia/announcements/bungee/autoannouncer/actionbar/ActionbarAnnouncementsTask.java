/*
 * Sends action bar announcements to every online player on each run, either in sequence or at
 * random, depending on config. Messages are added through addAnnouncement; count indexes the next
 * sequential message and persists across runs.
 */
package com.github.elvonia.announcements.bungee.autoannouncer.actionbar;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class ActionbarAnnouncementsTask implements Runnable
{
    private ArrayList<String> list;
    private int count;
    private AEBungee plugin;

    public ActionbarAnnouncementsTask(AEBungee plugin)
    {
        this.list = new ArrayList<>();
        this.plugin = plugin;
        this.count = 0;
    }

    /**
     * Color codes are translated once here, so run sends the stored text unchanged.
     */
    public void addAnnouncement(String message)
    {
        list.add(color(message));
    }

    @Override
    public void run()
    {
        Collection<ProxiedPlayer> players = ProxyServer.getInstance().getPlayers();
        // Returning before count changes also avoids indexing an empty list or calling nextInt
        // with an empty range, which would throw.
        if (players.isEmpty() || list.isEmpty())
        {
            return;
        }
        for (ProxiedPlayer player : players)
        {
            AEPlayer ourPlayer = plugin.getAEPlayer(player);
            int staySecs = plugin.getConfig().getInt("actionbar-announcer.stay-time");
            // Each player gets an independently drawn whole message, not split on newlines, so
            // players may see different ones.
            if (plugin.getConfig().getBoolean("actionbar-announcer.random-ordered"))
            {
                int random = ThreadLocalRandom.current().nextInt(0, list.size());
                String messageSent = list.get(random);
                ourPlayer.sendActionbar(messageSent, staySecs);
                continue;
            }
            // Every player gets the same message, and each newline-separated line is sent as its
            // own action bar with the same stay time.
            for (String line : list.get(count).split("\n"))
            {
                ourPlayer.sendActionbar(line, staySecs);
            }
        }
        // advance to the next message, wrapping around after the last one
        count++;
        // With 3 messages count goes 0, 1, 2, then 3 fails 3+1 > 3 and resets to 0; count advances
        // in random mode too.
        if ((count + 1) > list.size())
        {
            count = 0;
        }
    }


    private String color(String text)
    {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
