/*
 * Checks proxy start-up: the data files it writes and the proxy version it logs, and fetching
 * BungeeBossbarAPI when that jar is absent. In that state it also checks the notice and the
 * reduced commands until a restart brings the bossbar back. It also drives the ServerResponce
 * store through the plug-in's class loader.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ProxyStartIT extends ProxyTest {

    @Test
    public void startWritesTheFilesAndNamesTheProxyVersion() throws Exception {
        // The update check is pointed at a local address so that start-up does not reach the
        // network.
        System.setProperty("announcements.spiget", "http://localhost:1");
        start();
        for (String name : new String[] {"config.yml", "lang/messages_en.yml", "premade-announcements.yml", "license.txt"}) {
            assertTrue(name, new File(dataFolder(), name).isFile());
        }
        assertTrue(String.join("\n", startLog).contains("BungeeCord version: \u00a791.21-R0.4"));
    }

    @Test
    public void withoutBungeeBossbarApiItIsDownloadedAndUsedAfterARestart() throws Exception {
        // The local site serves the real library jar, and the property tells the plug-in where to
        // fetch it.
        updateSite(Collections.singletonMap("/BungeeBossbarAPI.jar", Files.readAllBytes(jar("bossbar-api").toPath())));
        System.setProperty("announcements.bbapi-url", siteUrl() + "/BungeeBossbarAPI.jar");
        try {
            configure();
            // Only the plug-in jar is started, so BungeeBossbarAPI is missing. The property is
            // cleared in finally so that later tests fetch from the default place.
            start(jar("plugin"));
        } finally {
            System.clearProperty("announcements.bbapi-url");
        }
        assertTrue(new File(folder.getRoot(), "plugins/BungeeBossbarAPI.jar").isFile());
        // Alice holds announcements.updatecheck and gets the notice among six lines; Bob gets
        // nothing. The console finds no prelist command in this state.
        run("join Alice announcements.updatecheck", "join Bob", "prelist");
        List<String> notice = received("Alice");
        assertEquals(6, notice.size());
        assertEquals("chat: Your proxy server doesn't had BungeeBossbarAPI or it was old version", notice.get(3));
        assertEquals(Collections.emptyList(), received("Bob"));
        assertEquals(Arrays.asList("chat: Command not found"), received("CONSOLE"));
        // The restart passes no jars, yet the bossbar premade works afterwards, using the library
        // fetched into the plugins folder.
        restart();
        run("join Alice *", "as Alice preannouncement bossbar");
        assertEquals("bossbar: add The event starts soon (PURPLE, SEGMENTED_10)", received("Alice").get(0));
    }

    @Test
    public void serverResponcesAreListedInline() throws Exception {
        start();
        // The class is looked up through the plug-in's class loader because it comes from the
        // plug-in jar. Its methods are static, hence invoke with null.
        Class<?> responces = proxy.getPluginManager().getPlugin("Announcements").getClass().getClassLoader()
                .loadClass("com.github.elvonia.announcements.bungee.util.ServerResponce");
        for (String server : new String[] {"lobby", "hub", "pvp"}) {
            // hub is recorded as not responding; lobby and pvp as responding.
            responces.getMethod("addResponce", String.class, boolean.class).invoke(null, server, !server.equals("hub"));
        }
        assertEquals(true, responces.getMethod("getResponce", String.class).invoke(null, "pvp"));
        assertEquals(false, responces.getMethod("getResponce", String.class).invoke(null, "hub"));
        // A server never recorded reads as false.
        assertEquals(false, responces.getMethod("getResponce", String.class).invoke(null, "creative"));
        String inline = (String) responces.getMethod("respondedInline").invoke(null);
        // Compared as sets, so the check does not depend on the order of the comma-separated list.
        assertEquals(new HashSet<>(Arrays.asList("lobby", "pvp")), new HashSet<>(Arrays.asList(inline.split(", "))));
        responces.getMethod("clearResponce").invoke(null);
        assertEquals("", responces.getMethod("respondedInline").invoke(null));
    }
}
