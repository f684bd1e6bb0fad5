/*
 * Base for the game-server tests. It starts a CraftServer in the temporary folder with the plug-in
 * and PlaceholderAPI, keeps what start-up printed apart from later output, forwards console lines
 * and output reads to it, and stops it after each test.
 */
package com.github.elvonia.announcements;

import java.io.IOException;
import java.util.List;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.junit.After;

/**
 * The plug-in on the stand-in game server, with the stand-in PlaceholderAPI.
 */
public abstract class ServerTest extends HostTest {

    protected CraftServer server;
    /**
     * What the last start printed; lines() and received() begin after it.
     */
    protected List<String> startLog;

    protected void configure(Object... pathsAndValues) throws IOException {
        configureFrom("bukkitConfig.yml", pathsAndValues);
    }

    protected void start() throws IOException {
        server = new CraftServer(folder.getRoot());
        // Every start loads the same two jars, so a restart comes back with PlaceholderAPI too.
        server.start(jar("plugin"), jar("placeholderapi"));
        startLog = server.lines();
        server.clearLines();
    }

    protected void restart() throws IOException {
        // The folder is reused, so config changes such as a stored locale carry over to the new
        // start.
        server.stop();
        start();
    }

    @Override
    protected void console(String line) {
        server.console(line);
    }

    @Override
    protected List<String> lines() {
        return server.lines();
    }

    @After
    public void stopServer() {
        // Null when a test failed before start, so there is nothing to stop.
        if (server != null) {
            server.stop();
        }
    }
}
