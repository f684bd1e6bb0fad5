/*
 * Drives the game server's commands: premade announcements of each type, including the server-only
 * book, their errors and permissions, tab completion and listing, /ae send, and reloading changed
 * files. Names are filled per player, so the expected lines differ by player.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.junit.Test;

public class ServerCommandsIT extends ServerTest {

    @Test
    public void premadeAnnouncementsOfEveryTypeReachThePlayers() throws Exception {
        configure();
        start();
        // Only Alice may send; Bob joins to show that every player receives the announcements,
        // each with his own name filled in.
        run("join Alice announcements.preannouncement.send", "join Bob", "as Alice preannouncement actionbar", "wait 3",
                "as Alice preannouncement animated-actionbar", "wait 2", "as Alice preannouncement title",
                "as Alice preannouncement animated-title", "wait 2", "as Alice preannouncement chat",
                "as Alice preannouncement json", "as Alice preannouncement book", "as Alice preannouncement bossbar",
                "wait 6", "as Alice preannouncement animated-bossbar", "wait 5");
        String success = "chat: Successfully sent the premade announcement";
        String hello = "actionbar: Hello Alice, this is an action bar";
        // A non-animated action bar or title confirms once per player who receives it.
        List<String> alice = Arrays.asList(success, success, hello, hello, hello, success, "actionbar: An",
                "actionbar: animated", "actionbar: action bar", "title: Welcome", "subtitle: Alice", success, success,
                success, "title: One",
                "subtitle: first", "title: Two", "subtitle: second",
                "chat: Broadcaster » The server restarts in 5 minutes, Alice", "sound: BLOCK_NOTE_BLOCK_PLING",
                "chat: Visit our website", "book: Rules\\n1. Be kind | Have fun, Alice!",
                "bossbar: add The event starts soon (PURPLE, SEGMENTED_10)", success, "bossbar: remove The event starts soon",
                "bossbar: add  (RED, SOLID)", success, "bossbar: title 3", "bossbar: progress 1.0", "bossbar: title 2",
                "bossbar: progress 0.66", "bossbar: title 1", "bossbar: progress 0.33", "bossbar: remove 1");
        assertEquals(alice, received("Alice"));
        // Each player sees every frame of the animations, in order.
        assertEquals(alice.stream().filter(line -> !line.equals(success)).map(line -> line.replace("Alice", "Bob"))
                .collect(Collectors.toList()), received("Bob"));
    }

    @Test
    public void animatedBossbarsShowWithoutAHealthListOrWithoutAColour() throws Exception {
        configure();
        start();
        // On the server the animated bar is first added with an empty title.
        assertAnimatedBossbarsShowWithoutAHealthListOrWithoutAColour("");
    }

    @Test
    public void premadeAnnouncementsAnswerMistakesAndHonourPermissions() throws Exception {
        configure();
        start();
        // The bare command with no name answers with usage, as does a name with an extra word. The
        // refusal to Bob is worded differently from the proxy's.
        run("join Alice announcements.preannouncement.send announcements.vip", "join Bob", "as Alice preannouncement vip",
                "as Alice preannouncement", "as Alice preannouncement vip chat", "as Alice preannouncement nothing",
                "as Bob preannouncement vip");
        assertEquals(Arrays.asList("chat: Broadcaster » Thanks for supporting the server!",
                "chat: Usage: /preannouncement <name of announcement>", "chat: Usage: /preannouncement <name of announcement>",
                "chat: ERROR: Premade announcement cannot be found"), received("Alice"));
        assertEquals(Arrays.asList("chat: Insufficient permissions"), received("Bob"));
    }

    @Test
    public void premadeNamesAreCompletedAndListed() throws Exception {
        configure();
        start();
        // Alice joins with every permission. Completion offers the premade names that start with
        // the typed prefix, in list order.
        Player alice = server.join("Alice", "*");
        assertEquals(Arrays.asList("animated-actionbar", "animated-title", "animated-bossbar"),
                server.tabComplete(alice, "preannouncement anim"));
        run("preannouncements");
        // The book premade appears here before vip; the proxy list has no book.
        assertEquals(Arrays.asList("chat: List of all premade announcements:", "chat: actionbar", "chat: animated-actionbar",
                "chat: title", "chat: animated-title", "chat: chat", "chat: json", "chat: bossbar", "chat: animated-bossbar",
                "chat: book", "chat: vip"), received("CONSOLE"));
    }

    @Test
    public void aeSendsToEveryPlayer() throws Exception {
        configure();
        start();
        // The title's placeholder is filled for Alice, and the colour code is stripped from the
        // broadcast.
        run("join Alice", "ae send title Hi %player_name%", "ae send broadcast &bHello", "ae send actionbar Look",
                "wait 1", "ae send", "ae yell title x");
        assertEquals(Arrays.asList("title: Hi Alice", "chat: Broadcaster » Hello", "actionbar: Look"), received("Alice"));
        String sent = "chat: Successfully sent!";
        String usage = "chat: Usage: /ae send <actionbar/title/broadcast> <message>";
        assertEquals(Arrays.asList(sent, sent, sent, usage, usage), received("CONSOLE"));
        // Bob holds only announcements.send. Completion offers the send subcommand first, then the
        // three kinds it takes.
        Player bob = server.join("Bob", "announcements.send");
        assertEquals(Collections.singletonList("send"), server.tabComplete(bob, "ae "));
        assertEquals(Arrays.asList("actionbar", "title", "broadcast"), server.tabComplete(bob, "ae send "));
    }

    @Test
    public void reloadAppliesChangedFiles() throws Exception {
        // A 100-second interval lets only the old line fire before the reload, so the new line
        // proves that the reload restarted the announcer.
        configure("announce.enable", true, "announce.interval", 100, "announce.messages", Arrays.asList("old"),
                "sound.enable", false);
        start();
        run("join Alice", "wait 1");
        edit(new File(dataFolder(), "config.yml"), "announce.messages", Arrays.asList("new"));
        edit(new File(dataFolder(), "premade-announcements.yml"), "announcements.extra.type", "TITLE",
                "announcements.extra.permission", "none", "announcements.extra.title", "Extra");
        // The deleted license.txt must be written back by the reload.
        new File(dataFolder(), "license.txt").delete();
        run("aer", "wait 1", "preannouncement extra");
        assertEquals(Arrays.asList("chat: old", "chat: new", "title: Extra"), received("Alice"));
        assertEquals("chat: Plugin reloaded successfully", received("CONSOLE").get(0));
        assertTrue(new File(dataFolder(), "license.txt").isFile());
    }
}
