/*
 * Checks game-server start-up: the data files written, the version line logged and the plug-in
 * enabled, and that a server reporting 1.8.8 ends up with the plug-in disabled.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ServerStartIT extends ServerTest {

    @Test
    public void startWritesTheFilesAndLogsTheBanner() throws Exception {
        // The update check is pointed at a local address so that start-up does not reach the
        // network.
        System.setProperty("announcements.spiget", "http://localhost:1");
        start();
        for (String name : new String[] {"config.yml", "data.yml", "lang/messages_en.yml", "premade-announcements.yml",
            "license.txt"}) {
            assertTrue(name, new File(dataFolder(), name).isFile());
        }
        assertTrue(String.join("\n", startLog).contains("Stable version: \u00a763.4.0"));
        assertTrue(server.getPluginManager().isPluginEnabled("Announcements"));
    }

    @Test
    public void aMinecraft18ServerDisablesThePlugin() throws Exception {
        // The version property applies to this start only; finally clears it so that later tests
        // start normally.
        System.setProperty("minecraft.version", "1.8.8");
        try {
            configure();
            start();
        } finally {
            System.clearProperty("minecraft.version");
        }
        assertFalse(server.getPluginManager().isPluginEnabled("Announcements"));
        assertTrue(startLog.stream().anyMatch(line -> line.contains("does not support the Minecraft version")));
        // With the plug-in disabled, its commands are unknown to the server.
        run("preannouncements");
        assertEquals("chat: Unknown command. Type \"/help\" for help.", received("CONSOLE").get(0));
    }
}
