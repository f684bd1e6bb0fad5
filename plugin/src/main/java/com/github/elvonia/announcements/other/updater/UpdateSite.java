package com.github.elvonia.announcements.other.updater;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

/**
 * The update site of both halves. Its address is the system property announcements.spiget, by
 * default Spiget's API, where a resource's newest version is the "name" in
 * resources/<id>/versions/latest and its jar is resources/<id>/download.
 */
public final class UpdateSite {

    public static final int RESOURCE_ID = 59510;

    private UpdateSite() {
    }

    private static String resource(int resourceId) {
        return System.getProperty("announcements.spiget", "https://api.spiget.org/v2") + "/resources/" + resourceId;
    }

    @SuppressWarnings("deprecation")
    public static String latestVersion(int resourceId) throws IOException {
        try (Reader reader = new InputStreamReader(open(resource(resourceId) + "/versions/latest"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject().get("name").getAsString();
        } catch (RuntimeException e) {
            throw new IOException("The update site's answer has no version name", e);
        }
    }

    /**
     * The newest version, or null after one warning on the logger when it cannot be read.
     */
    public static String latestVersion(int resourceId, Logger logger) {
        try {
            return latestVersion(resourceId);
        } catch (IOException e) {
            logger.warning("Could not check for updates: " + e);
            return null;
        }
    }

    public static void download(int resourceId, File target) throws IOException {
        download(resource(resourceId) + "/download", target);
    }

    /**
     * An existing file is replaced once the download has started.
     */
    public static void download(String url, File target) throws IOException {
        target.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = open(url)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("User-Agent", "Announcements");
        return connection.getInputStream();
    }

    public static String notice(String name, String running, String newest) {
        return "&eA new version of " + name + " is available: &a" + newest + "&e (running " + running
                + "). Download it with &a/aedownload&e.";
    }

    public static String downloaded(File target) {
        return "&aThe newest version was downloaded to &e" + target.getPath() + "&a. It applies from the next start.";
    }

    public static String failed(Exception e) {
        return "&cThe download failed: " + e;
    }
}
