// Stand-in for Bukkit's FileConfiguration: a configuration that is saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends ConfigurationSection {

    String header;

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        text.append(new Yaml(options).dump(map));
        if (file.getParentFile() != null) {
            // A failed mkdirs is ignored here, whereas Bukkit's save throws an IOException when
            // parent folders cannot be made.
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
