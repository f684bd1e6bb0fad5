/*
 * Groups the actionbar, bossbar and chat announcers so the plugin can start and restart them
 * together; each announcer loads its announcements as soon as it is built.
 */
package com.github.elvonia.announcements.bukkit.autoannouncer;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.autoannouncer.actionbar.ActionbarAnnouncer;
import com.github.elvonia.announcements.bukkit.autoannouncer.bossbar.BossbarAnnouncer;
import com.github.elvonia.announcements.bukkit.autoannouncer.chat.ChatAnnouncer;

public class AnnouncementsHandler {

    private ActionbarAnnouncer actionbar;
    private BossbarAnnouncer bossbar;
    private ChatAnnouncer chat;

    public AnnouncementsHandler(AEBukkit plugin) {
        this.actionbar = new ActionbarAnnouncer(plugin);
        this.actionbar.loadAnnouncements();
        this.bossbar = new BossbarAnnouncer(plugin);
        this.bossbar.loadAnnouncements();
        this.chat = new ChatAnnouncer(plugin);
        this.chat.loadAnnouncements();
    }

    /**
     * Forwards the reload to each announcer in creation order; the plugin config must already be
     * reloaded, since the announcers rebuild from it.
     */
    public void reloadAnnouncements() {
        this.actionbar.reloadAnnouncements();
        this.bossbar.reloadAnnouncements();
        this.chat.reloadAnnouncements();
    }
}
