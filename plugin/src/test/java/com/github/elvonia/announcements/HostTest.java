package com.github.elvonia.announcements;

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

    @After
    public void stopSite() {
        if (site != null) {
            site.stop(0);
        }
        System.clearProperty("announcements.spiget");
    }
}
