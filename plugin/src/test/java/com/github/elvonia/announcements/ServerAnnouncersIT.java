/*
 * Checks the game server's timed announcers (chat, random chat, action bar, boss bar and the
 * staying action bar) and sounds requested by the proxy. Unlike the proxy, the server fills
 * %player_name% and plays sounds itself, so the expected lines show resolved names and sound
 * lines.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ServerAnnouncersIT extends ServerTest {

    /**
     * The full server sound names a random sound may be. In order, they match the short names the
     * proxy test accepts.
     */
    private static final List<String> SOUNDS = Arrays.asList("BLOCK_NOTE_BLOCK_PLING", "ENTITY_PLAYER_LEVELUP",
            "ENTITY_GHAST_SCREAM", "ENTITY_LIGHTNING_BOLT_THUNDER", "ENTITY_VILLAGER_YES", "ENTITY_WITHER_SHOOT",
            "ENTITY_GENERIC_EXPLODE");

    @Test
    public void chatAnnouncerSendsItsMessagesInOrderWithTheSound() throws Exception {
        // %player_name% becomes the joined player's name, and no colour code remains in the
        // recorded line. Three announcements fit in three seconds at a one-second interval.
        configure("announce.enable", true, "announce.interval", 1, "announce.messages",
                Arrays.asList("&aHi %player_name%", "one%nl%two", "{\"text\":\"json\"}"), "sound.enable", true);
        start();
        run("join Alice", "wait 3");
        assertEquals(Arrays.asList("chat: Hi Alice", "sound: ENTITY_PLAYER_LEVELUP", "chat: one", "chat: two",
                "sound: ENTITY_PLAYER_LEVELUP", "chat: json", "sound: ENTITY_PLAYER_LEVELUP"), received("Alice"));
    }

    @Test
    public void randomChatAnnouncerSendsWholeMessagesWithRandomSounds() throws Exception {
        configure("announce.enable", true, "announce.interval", 1, "announce.random-ordered", true,
                "announce.messages", Arrays.asList("a%nl%b", "c"), "sound.enable", true, "sound.enable-random", true);
        start();
        // Ten seconds at a one-second interval must give ten chat lines; in random order a %nl%
        // message stays whole.
        run("join Alice", "wait 10");
        List<String> chat = received("Alice").stream().filter(line -> line.startsWith("chat: "))
                .collect(Collectors.toList());
        assertEquals(10, chat.size());
        assertTrue(chat.toString(), chat.stream().allMatch(line -> line.equals("chat: a\\nb") || line.equals("chat: c")));
        // substring(7) removes the seven characters of "sound: ", leaving the bare sound name.
        assertTrue(received("Alice").stream().filter(line -> line.startsWith("sound: "))
                .allMatch(line -> SOUNDS.contains(line.substring(7))));
    }

    @Test
    public void actionbarAnnouncerShowsTheMessageForItsStayTime() throws Exception {
        configure("actionbar-announcer.enable", true, "actionbar-announcer.interval", 10, "actionbar-announcer.prefix",
                "&6> ", "actionbar-announcer.stay-time", 2, "actionbar-announcer.messages", Arrays.asList("Hi %player_name%"));
        start();
        // Only one announcement fits in five seconds of a ten-second interval, so both lines
        // belong to that one showing. The colour code is gone and the name is filled in.
        run("join Alice", "wait 5");
        assertEquals(Arrays.asList("actionbar: > Hi Alice", "actionbar: > Hi Alice"), received("Alice"));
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
        // The first bar shows within half a second here, while the proxy test waits past the full
        // interval.
        run("join Alice", "wait 0.5");
        assertEquals(Arrays.asList("bossbar: add News (GREEN, SEGMENTED_6)"), received("Alice"));
        run("wait 1");
        assertEquals("bossbar: remove News", received("Alice").get(1));
    }

    @Test
    public void stayingActionbarRunsFromJoinToQuit() throws Exception {
        // The staying bar starts at join and cycles through both messages within two seconds.
        configure("staying-actionbar.enable", true, "staying-actionbar.messages", Arrays.asList("Hi %player_name%", "Bye"));
        start();
        run("join Alice", "wait 2");
        assertTrue(received("Alice").containsAll(Arrays.asList("actionbar: Hi Alice", "actionbar: Bye")));
        run("quit Alice", "wait 6");
        // Clearing after the quit and wait drops anything still in flight; the next three seconds
        // must bring no lines for Alice.
        server.clearLines();
        run("wait 3");
        assertEquals(0, received("Alice").size());
    }

    @Test
    public void soundsFromTheProxyArePlayed() throws Exception {
        configure();
        start();
        // A short name and a lowercase full name both resolve to a server sound. An unknown name
        // plays nothing and logs the warning checked below.
        run("join Alice", "message Alice announcements:sound thunder", "message Alice announcements:sound entity_wither_shoot",
                "message Alice announcements:sound nothing");
        assertEquals(Arrays.asList("sound: ENTITY_LIGHTNING_BOLT_THUNDER", "sound: ENTITY_WITHER_SHOOT"), received("Alice"));
        assertTrue(lines().contains("WARNING: [Announcements] There is no sound named nothing on this server"));
    }
}
