// Stand-in for Bukkit's YamlConfiguration: YAML files read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /**
     * A missing or unreadable file gives an empty configuration, as Bukkit does.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                Object data = new Yaml().load(in);
                // A non-empty document whose top level is not a map is dropped here without a log
                // line; Bukkit logs it as a load error.
                if (data instanceof Map) {
                    config.map = normalise((Map<?, ?>) data);
                }
            } catch (Exception e) {
                Logger.getLogger("Minecraft").severe("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    private static Map<String, Object> normalise(Map<?, ?> data) {
        Map<String, Object> map = new LinkedHashMap<>();
        data.forEach((key, value) -> map.put(String.valueOf(key),
                value instanceof Map ? normalise((Map<?, ?>) value) : value));
        return map;
    }
}
