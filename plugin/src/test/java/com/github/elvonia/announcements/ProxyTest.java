/*
 * Base for the proxy tests. It starts a BungeeCord in the temporary folder with the given jars and
 * keeps what start-up printed apart from later output. It forwards console lines and output reads
 * to that proxy and stops it after each test.
 */
package com.github.elvonia.announcements;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.md_5.bungee.BungeeCord;

import org.junit.After;

/**
 * The plug-in on the stand-in proxy, with or without the stand-in BungeeBossbarAPI.
 */
public abstract class ProxyTest extends HostTest {

    protected BungeeCord proxy;
    /**
     * What the last start printed; lines() and received() begin after it.
     */
    protected List<String> startLog;

    protected void configure(Object... pathsAndValues) throws IOException {
        configureFrom("bungeeConfig.yml", pathsAndValues);
    }

    protected void start(File... jars) throws IOException {
        // A fresh proxy is built on every call, which lets restart start again after stopping the
        // old one.
        proxy = new BungeeCord(folder.getRoot());
        proxy.start(jars);
        startLog = proxy.lines();
        proxy.clearLines();
    }

    protected void start() throws IOException {
        // The usual start loads both the plug-in and BungeeBossbarAPI.
        start(jar("plugin"), jar("bossbar-api"));
    }

    protected void restart() throws IOException {
        proxy.stop();
        // Starts again with no jars passed, which ProxyStartIT relies on to show the fetched
        // library being used.
        start(new File[0]);
    }

    @Override
    protected void console(String line) {
        proxy.console(line);
    }

    @Override
    protected List<String> lines() {
        return proxy.lines();
    }

    @After
    public void stopProxy() {
        // Null when a test failed before start, so there is nothing to stop.
        if (proxy != null) {
            proxy.stop();
        }
    }
}
