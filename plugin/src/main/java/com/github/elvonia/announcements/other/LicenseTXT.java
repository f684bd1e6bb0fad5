package com.github.elvonia.announcements.other;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Keeps a copy of the bundled license.txt in the data folder. Used by both halves.
 */
public class LicenseTXT {

    private final File file;

    public LicenseTXT(File dataFolder) {
        this.file = new File(dataFolder, "license.txt");
        reloadFile();
    }

    /**
     * Copies the bundled file again when the copy is absent, for example after it was deleted.
     */
    public void reloadFile() {
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("license.txt")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
