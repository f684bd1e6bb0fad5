// Stand-in for Bukkit's PluginDescriptionFile: what a jar's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream in) {
        // No field is checked here, unlike Bukkit, which rejects a plugin.yml lacking name,
        // version or main.
        this.map = new Yaml().load(in);
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return (String) map.get("main");
    }

    public List<String> getDepend() {
        return list("depend");
    }

    public List<String> getSoftDepend() {
        return list("softdepend");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands == null ? Collections.<String, Map<String, Object>>emptyMap()
                : (Map<String, Map<String, Object>>) commands;
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        Object value = map.get(key);
        return value instanceof List ? (List<String>) value : new ArrayList<>();
    }
}
