package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the packaged plug-in jar in a stand-in host in a temporary folder, and reads what its
 * players and console received.
 */
public abstract class HostTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private HttpServer site;

    protected abstract void console(String line);

    protected abstract List<String> lines();

    protected void run(String... lines) {
        Arrays.stream(lines).forEach(this::console);
    }

    /**
     * What the player (or CONSOLE) received, as "kind: text" without colour codes.
     */
    protected List<String> received(String who) {
        String prefix = "[" + who + "] ";
        return lines().stream().filter(line -> line.startsWith(prefix))
                .map(line -> line.substring(prefix.length()).replaceAll("\u00a7.", "")).collect(Collectors.toList());
    }

    protected File dataFolder() {
        return new File(folder.getRoot(), "plugins/Announcements");
    }

    protected static File jar(String name) {
        return new File(System.getProperty(name + ".jar"));
    }

    /**
     * Writes config.yml: the bundled file with the update check and every announcer off, then the
     * given paths set to the given values.
     */
    protected void configureFrom(String bundled, Object... pathsAndValues) throws IOException {
        File file = new File(dataFolder(), "config.yml");
        dataFolder().mkdirs();
        try (JarFile jar = new JarFile(jar("plugin")); InputStream in = jar.getInputStream(jar.getEntry(bundled))) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        edit(file, "update-check", false, "announce.enable", false, "actionbar-announcer.enable", false,
                "bossbar-announcer.enable", false);
        edit(file, pathsAndValues);
    }

    protected static void edit(File file, Object... pathsAndValues) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(file);
    }

    /**
     * Serves the files on this machine and points the plug-in's update site at them.
     */
    protected void updateSite(Map<String, byte[]> files) throws IOException {
        site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        site.start();
        System.setProperty("announcements.spiget", siteUrl());
    }

    protected String siteUrl() {
        return "http://localhost:" + site.getAddress().getPort();
    }

    /**
     * With every announcer off at the start, switching them on and reloading starts them.
     */
    protected void assertReloadStartsTheAnnouncersThatWereOff() throws IOException {
        run("join Alice");
        edit(new File(dataFolder(), "config.yml"), "announce.enable", true, "announce.interval", 1, "announce.messages",
                Arrays.asList("chat"), "sound.enable", false, "actionbar-announcer.enable", true,
                "actionbar-announcer.interval", 1, "actionbar-announcer.messages", Arrays.asList("bar"),
                "bossbar-announcer.enable", true, "bossbar-announcer.interval", 1, "bossbar-announcer.messages",
                Arrays.asList("boss"));
        run("aer", "wait 1.5");
        assertTrue(received("Alice").toString(), received("Alice").containsAll(
                Arrays.asList("chat: chat", "actionbar: [Info] bar", "bossbar: add boss (BLUE, SOLID)")));
    }

    /**
     * An animated boss bar with style and colour but no health list, then with health but no
     * colour, shows every frame. firstTitle is the title that the host's bar is added with.
     */
    protected void assertAnimatedBossbarsShowWithoutAHealthListOrWithoutAColour(String firstTitle) throws IOException {
        File premade = new File(dataFolder(), "premade-announcements.yml");
        String bar = "announcements.animated-bossbar.";
        edit(premade, bar + "health-change", null, bar + "barStyle", "SEGMENTED_6");
        run("join Alice", "aer", "preannouncement animated-bossbar", "wait 5");
        edit(premade, bar + "barColor", null, bar + "health-change", Arrays.asList("0.5", "0.5", "0.5"));
        run("aer", "preannouncement animated-bossbar", "wait 5");
        List<String> frames = Arrays.asList("bossbar: title 3", "bossbar: title 2", "bossbar: title 1", "bossbar: remove 1");
        List<String> alice = received("Alice");
        assertEquals("bossbar: add " + firstTitle + " (RED, SEGMENTED_6)", alice.get(0));
        assertEquals(frames, alice.subList(1, 5));
        // Health is used only together with a colour.
        assertEquals("bossbar: add " + firstTitle + " (PINK, SEGMENTED_6)", alice.get(5));
        assertEquals(frames, alice.subList(6, alice.size()));
    }

    @After
    public void stopSite() {
        if (site != null) {
            site.stop(0);
        }
        System.clearProperty("announcements.spiget");
    }
}
