/*
 * Drives the proxy commands through scripted players and the console: premade announcements of
 * each type, their errors and permissions, the prelist listing, /ae send, reloading changed files,
 * and the update check and download against a local update site. Each test writes config, starts
 * the proxy, runs commands, then compares the lines each recipient got.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class ProxyCommandsIT extends ProxyTest {

    @Test
    public void premadeAnnouncementsOfEveryTypeReachThePlayers() throws Exception {
        configure();
        start();
        // Only Alice may send premade announcements; Bob joins to show that they reach every
        // player. The waits let each stay time or animation finish before the next command, so the
        // frames of one do not mix with the next.
        run("join Alice announcements.preannouncement.send", "join Bob", "as Alice preannouncement actionbar", "wait 3",
                "as Alice preannouncement animated-actionbar", "wait 2", "as Alice preannouncement title",
                "as Alice preannouncement animated-title", "wait 2", "as Alice preannouncement chat",
                "as Alice preannouncement json", "as Alice preannouncement bossbar", "wait 6",
                "as Alice preannouncement animated-bossbar", "wait 5");
        String success = "chat: Successfully sent the premade announcement";
        String actionbar = "actionbar: This is an action bar";
        // Alice's lines in arrival order, with the success confirmations placed where they arrive
        // among the content. Bob's expected list is this one without those confirmations.
        List<String> alice = Arrays.asList(success, actionbar, actionbar, actionbar, success, "actionbar: An",
                "actionbar: animated", "actionbar: action bar", "title: Welcome", "subtitle: to the network", success,
                success, "title: One", "subtitle: first", "title: Two", "subtitle: second",
                "chat: Broadcaster » The network restarts in 5 minutes", "chat: Visit our website",
                "bossbar: add The event starts soon (PURPLE, SEGMENTED_10)", success,
                "bossbar: remove The event starts soon", "bossbar: add Ignored (RED, SOLID)", success, "bossbar: title 3",
                "bossbar: progress 1.0", "bossbar: title 2", "bossbar: progress 0.66", "bossbar: title 1",
                "bossbar: progress 0.33", "bossbar: remove 1");
        assertEquals(alice, received("Alice"));
        // Each player sees every frame of the animations, in order.
        assertEquals(alice.stream().filter(line -> !line.equals(success)).collect(Collectors.toList()), received("Bob"));
    }

    @Test
    public void animatedBossbarsShowWithoutAHealthListOrWithoutAColour() throws Exception {
        configure();
        start();
        // The argument is the title the animated bar is first added with, as in the add Ignored
        // line above; the game-server test passes an empty title instead.
        assertAnimatedBossbarsShowWithoutAHealthListOrWithoutAColour("Ignored");
    }

    @Test
    public void premadeAnnouncementsAnswerMistakesAndHonourPermissions() throws Exception {
        configure();
        start();
        // Alice holds both the send permission and announcements.vip. pa with no name, and a name
        // followed by an extra word, both answer with usage. An unknown name gets the not-found
        // error. Bob lacks the send permission, so he gets only the refusal.
        run("join Alice announcements.preannouncement.send announcements.vip", "join Bob", "as Alice preannouncement vip",
                "as Alice pa", "as Alice preannouncement vip chat", "as Alice preannouncement nothing",
                "as Bob preannouncement vip");
        String usage = "chat: Usage: /preannouncement <name of announcement>";
        assertEquals(Arrays.asList("chat: Broadcaster » Thanks for supporting the network!", usage, usage,
                "chat: ERROR: Premade announcement cannot be found"), received("Alice"));
        assertEquals(Arrays.asList("chat: You do not have permission to execute this command!"), received("Bob"));
    }

    @Test
    public void prelistListsThePremadeNames() throws Exception {
        configure();
        start();
        // Both commands list the names, so the console holds the same block twice; the two halves
        // are compared one after the other.
        run("prelist", "preannouncements");
        List<String> list = Arrays.asList("chat: List of all premade announcements:", "chat: actionbar",
                "chat: animated-actionbar", "chat: title", "chat: animated-title", "chat: chat", "chat: json",
                "chat: bossbar", "chat: animated-bossbar", "chat: vip");
        assertEquals(list, received("CONSOLE").subList(0, list.size()));
        assertEquals(list, received("CONSOLE").subList(list.size(), 2 * list.size()));
    }

    @Test
    public void aeSendsToEveryPlayer() throws Exception {
        configure();
        start();
        // The short wait lets the three sends arrive before the two mistakes. An empty send and an
        // unknown subcommand both answer the console with usage.
        run("join Alice", "ae send title Hi", "ae send broadcast &bHello", "ae send actionbar Look", "wait 0.1",
                "ae send", "ae yell title x");
        assertEquals(Arrays.asList("title: Hi", "chat: Broadcaster » Hello", "actionbar: Look"), received("Alice"));
        String sent = "chat: Successfully sent!";
        String usage = "chat: Usage: /ae send <actionbar/title/broadcast> <message>";
        assertEquals(Arrays.asList(sent, sent, sent, usage, usage), received("CONSOLE"));
    }

    @Test
    public void reloadAppliesChangedFiles() throws Exception {
        // With a 100-second interval only the old line fires before the reload, so the new line
        // can only come from the reload restarting the announcer with the edited list.
        configure("announce.enable", true, "announce.interval", 100, "announce.messages", Arrays.asList("old"),
                "sound.enable", false);
        start();
        run("join Alice", "wait 0.1");
        edit(new File(dataFolder(), "config.yml"), "announce.messages", Arrays.asList("new"));
        edit(new File(dataFolder(), "premade-announcements.yml"), "announcements.extra.type", "TITLE",
                "announcements.extra.permission", "none", "announcements.extra.title", "Extra");
        // Deleting license.txt lets the test check that the reload writes it back.
        new File(dataFolder(), "license.txt").delete();
        // The premade extra, whose permission is none, is sent from the console and reaches Alice
        // as a title.
        run("aer", "wait 0.1", "preannouncement extra");
        assertEquals(Arrays.asList("chat: old", "chat: new", "title: Extra"), received("Alice"));
        assertEquals("chat: Plugin reloaded successfully", received("CONSOLE").get(0));
        assertTrue(new File(dataFolder(), "license.txt").isFile());
    }

    @Test
    public void updateCheckAndDownloadUseTheUpdateSite() throws Exception {
        // The local update site serves the latest-version JSON and the jar body at the paths the
        // plug-in requests.
        Map<String, byte[]> files = new HashMap<>();
        files.put("/resources/59510/versions/latest", "{\"name\": \"9.9.9\"}".getBytes(StandardCharsets.UTF_8));
        files.put("/resources/59510/download", "new jar".getBytes(StandardCharsets.UTF_8));
        updateSite(files);
        configure("update-check", true);
        start();
        assertTrue(startLog.stream().anyMatch(line -> line.contains("A new version of Announcements is available: \u00a7a9.9.9")));
        run("aedownload", "wait 0");
        // The download must land under the plug-in jar's own file name in the plugins folder, and
        // the console message names that path.
        File jar = new File(folder.getRoot(), "plugins/" + jar("plugin").getName());
        assertEquals(Collections.singletonList("chat: The newest version was downloaded to " + jar.getPath()
                + ". It applies from the next start."), received("CONSOLE"));
        assertEquals("new jar", new String(Files.readAllBytes(jar.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void updateFailuresAreOneWarning() throws Exception {
        // With nothing served, the start-up check must log exactly one warning, and aedownload
        // must report its failure to the console.
        updateSite(Collections.emptyMap());
        configure("update-check", true);
        start();
        assertEquals(1, startLog.stream().filter(line -> line.startsWith("WARNING: [Announcements] Could not check")).count());
        run("aedownload", "wait 0");
        assertTrue(received("CONSOLE").get(0).startsWith("chat: The download failed: "));
    }
}
