/*
 * Checks the proxy's timed announcers (chat, random chat, action bar and boss bar). Each test
 * writes config values, starts the proxy with the plug-in and BungeeBossbarAPI, scripts a joined
 * player and timed waits, then compares what that player received. On the proxy a sound reaches
 * the player as a plugin message on the announcements:sound channel carrying a sound name, not as
 * a played sound.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ProxyAnnouncersIT extends ProxyTest {

    /**
     * Short sound names a random-sound plugin message may carry; the random test accepts a message
     * only if its text after the channel prefix is one of these.
     */
    private static final List<String> SOUNDS = Arrays.asList("note pling", "level up", "ghast scream", "thunder",
            "villager yes", "wither shoot", "explode");

    @Test
    public void chatAnnouncerSendsItsMessagesInOrderAndTheSoundToTheServer() throws Exception {
        // The 2.5-second wait leaves room for exactly three announcements at a one-second
        // interval, sent in list order. %nl% splits the second message into two chat lines, and
        // one sound message follows each whole announcement.
        configure("announce.enable", true, "announce.interval", 1, "announce.messages",
                Arrays.asList("&aHi", "one%nl%two", "{\"text\":\"json\"}"), "sound.enable", true);
        start();
        run("join Alice", "wait 2.5");
        String sound = "plugin-message: announcements:sound level up";
        assertEquals(Arrays.asList("chat: Hi", sound, "chat: one", "chat: two", sound, "chat: json", sound),
                received("Alice"));
    }

    @Test
    public void randomChatAnnouncerSendsWholeMessagesWithRandomSounds() throws Exception {
        configure("announce.enable", true, "announce.interval", 1, "announce.random-ordered", true,
                "announce.messages", Arrays.asList("a%nl%b", "c"), "sound.enable", true, "sound.enable-random", true);
        start();
        // Just under ten seconds at a one-second interval must give ten announcements. In random
        // order %nl% is not split, so a message arrives as one line holding a literal backslash-n.
        run("join Alice", "wait 9.9");
        List<String> chat = received("Alice").stream().filter(line -> line.startsWith("chat: "))
                .collect(Collectors.toList());
        assertEquals(10, chat.size());
        assertTrue(chat.toString(), chat.stream().allMatch(line -> line.equals("chat: a\\nb") || line.equals("chat: c")));
        // Cutting off the channel prefix leaves only the sound name to check against SOUNDS.
        assertTrue(received("Alice").stream().filter(line -> line.startsWith("plugin-message: "))
                .allMatch(line -> SOUNDS.contains(line.substring("plugin-message: announcements:sound ".length()))));
    }

    @Test
    public void actionbarAnnouncerShowsItsMessageForItsStayTimeAndReloadFollowsItsSwitch() throws Exception {
        configure("actionbar-announcer.enable", true, "actionbar-announcer.interval", 10, "actionbar-announcer.prefix",
                "> ", "actionbar-announcer.stay-time", 2, "actionbar-announcer.messages", Arrays.asList("tick"));
        start();
        // The reload runs before the join, and the test still expects exactly two action-bar
        // lines, prefix included, with a ten-second interval and a two-second stay in 11.5
        // seconds; a doubled schedule would break that count.
        run("aereload", "join Alice", "wait 11.5");
        assertEquals(Arrays.asList("actionbar: > tick", "actionbar: > tick"), received("Alice"));
        edit(new File(dataFolder(), "config.yml"), "actionbar-announcer.enable", false);
        run("aereload");
        // Clearing after the reload drops anything sent before the switch took effect, so twenty
        // more seconds must bring nothing at all.
        proxy.clearLines();
        run("wait 20");
        assertEquals(0, received("Alice").size());
    }

    @Test
    public void announcersOffAtTheStartBeginOnReload() throws Exception {
        configure();
        start();
        assertReloadStartsTheAnnouncersThatWereOff();
    }

    @Test
    public void bossbarAnnouncerShowsABarInItsColourAndStyleForItsStayTime() throws Exception {
        configure("bossbar-announcer.enable", true, "bossbar-announcer.interval", 10, "bossbar-announcer.stay-time", 1,
                "bossbar-announcer.barColor", "GREEN", "bossbar-announcer.barStyle", "SEGMENTED_6",
                "bossbar-announcer.messages", Arrays.asList("News"));
        start();
        run("join Alice", "wait 10.5");
        // Within 10.5 seconds only the add line has arrived; the remove line comes one second
        // later, after the one-second stay time.
        assertEquals(Arrays.asList("bossbar: add News (GREEN, SEGMENTED_6)"), received("Alice"));
        run("wait 1");
        assertEquals("bossbar: remove News", received("Alice").get(1));
    }
}
