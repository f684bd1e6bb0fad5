/*
 * Drives the update check end to end: each test gives updateSite a map from request path to reply
 * body, sets update-check, starts the server, feeds it console lines through run and then compares
 * the start log and what each receiver got. The first test expects a newer version to be logged at
 * start, sent to Alice, who holds both permissions, but not to Bob, and its download to land in
 * plugins/update under the running version's jar name. The second expects failed replies and a
 * reply naming the running version to bring no notice.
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
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class ServerUpdateIT extends ServerTest {

    private static final String NOTICE = "chat: A new version of Announcements is available: 9.9.9 (running 3.4.0)."
            + " Download it with /aedownload.";

    @Test
    public void aNewerVersionIsAnnouncedAndDownloaded() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        files.put("/resources/59510/versions/latest", "{\"id\": 1, \"name\": \"9.9.9\"}".getBytes(StandardCharsets.UTF_8));
        files.put("/resources/59510/download", "new jar".getBytes(StandardCharsets.UTF_8));
        updateSite(files);
        configure("update-check", true);
        start();
        assertTrue(startLog.stream().anyMatch(line -> line.contains("A new version of Announcements is available: \u00a7a9.9.9")));
        run("join Alice announcements.updatecheck announcements.download", "join Bob", "as Alice aedownload", "wait 0");
        File update = new File(folder.getRoot(), "plugins/update/announcements-3.4.0.jar");
        assertEquals(Arrays.asList(NOTICE, "chat: The newest version was downloaded to " + update.getPath()
                + ". It applies from the next start."), received("Alice"));
        assertEquals(Collections.emptyList(), received("Bob"));
        assertEquals("new jar", new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failuresAndTheRunningVersionAreNoNews() throws Exception {
        updateSite(Collections.singletonMap("/resources/59510/versions/latest", "{}".getBytes(StandardCharsets.UTF_8)));
        configure("update-check", true);
        start();
        run("join Alice *", "aedownload", "wait 0");
        // The first reply "{}" names no version, so the start-up check gives exactly one warning.
        assertEquals(1, startLog.stream().filter(line -> line.startsWith("WARNING: [Announcements] Could not check")).count());
        // The console's aedownload also fails, as this map serves no download path.
        assertTrue(received("CONSOLE").get(received("CONSOLE").size() - 1).startsWith("chat: The download failed: "));
        updateSite(Collections.singletonMap("/resources/59510/versions/latest",
                "{\"name\": \"3.4.0\"}".getBytes(StandardCharsets.UTF_8)));
        restart();
        run("join Bob *");
        assertEquals(Collections.emptyList(), received("Alice").stream().filter(line -> line.contains("new version"))
                .collect(Collectors.toList()));
        assertEquals(Collections.emptyList(), received("Bob"));
    }
}
