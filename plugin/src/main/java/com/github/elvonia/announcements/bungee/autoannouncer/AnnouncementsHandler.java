/*
 * Creates the actionbar, bossbar and chat announcers and loads each one's announcements on
 * construction. Reloading goes to all three in that same order.
 */
package com.github.elvonia.announcements.bungee.autoannouncer;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.autoannouncer.actionbar.ActionbarAnnouncer;
import com.github.elvonia.announcements.bungee.autoannouncer.bossbar.BossbarAnnouncer;
import com.github.elvonia.announcements.bungee.autoannouncer.chat.ChatAnnouncer;

public class AnnouncementsHandler
{
    private ActionbarAnnouncer actionbar;
    private BossbarAnnouncer bossbar;
    private ChatAnnouncer chat;

    public AnnouncementsHandler(AEBungee plugin)
    {
        actionbar = new ActionbarAnnouncer(plugin);
        actionbar.loadAnnouncements();
        bossbar = new BossbarAnnouncer(plugin);
        bossbar.loadAnnouncements();
        chat = new ChatAnnouncer(plugin);
        chat.loadAnnouncements();
    }

    /**
     * Must only be called after construction, since it uses the three announcers built there.
     */
    public void reloadAnnouncements()
    {
        actionbar.reloadAnnouncements();
        bossbar.reloadAnnouncements();
        chat.reloadAnnouncements();
    }
}
