// Stand-in for Bukkit's YamlConfigurationOptions: the options bStats sets.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private final YamlConfiguration config;

    YamlConfigurationOptions(YamlConfiguration config) {
        this.config = config;
    }

    /**
     * Defaults are always copied in this stand-in, see ConfigurationSection.addDefault.
     */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        return this;
    }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }
}
