package com.github.elvonia.announcements.bungee.autoannouncer;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.autoannouncer.actionbar.ActionbarAnnouncer;
import com.github.elvonia.announcements.bungee.autoannouncer.bossbar.BossbarAnnouncer;
import com.github.elvonia.announcements.bungee.autoannouncer.chat.ChatAnnouncer;

/**
 * Owns one announcer per channel (actionbar, bossbar, chat). Each announcer reads its own config
 * section and schedules its task as soon as it is constructed here.
 */
public class AnnouncementsHandler {

    private final ActionbarAnnouncer actionbar;
    private final BossbarAnnouncer bossbar;
    private final ChatAnnouncer chat;

    public AnnouncementsHandler(AEBungee plugin) {
        this.actionbar = new ActionbarAnnouncer(plugin);
        this.actionbar.loadAnnouncements();
        this.bossbar = new BossbarAnnouncer(plugin);
        this.bossbar.loadAnnouncements();
        this.chat = new ChatAnnouncer(plugin);
        this.chat.loadAnnouncements();
    }

    /**
     * Reloads each channel in the same order they were loaded. Each announcer cancels its own
     * running task before scheduling again.
     */
    public void reloadAnnouncements() {
        actionbar.reloadAnnouncements();
        bossbar.reloadAnnouncements();
        chat.reloadAnnouncements();
    }
}
