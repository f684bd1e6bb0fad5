// Stand-in for Bukkit's PluginClassLoader: loads one plugin jar, finds the classes of the other
// plugins, and hands the new plugin what it needs to know about itself.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final List<PluginClassLoader> loaders;
    JavaPlugin plugin;

    public PluginClassLoader(Server server, PluginDescriptionFile description, File file, File dataFolder,
            List<PluginClassLoader> loaders, ClassLoader parent) throws MalformedURLException {
        super(new URL[] {file.toURI().toURL()}, parent);
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loaders = loaders;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return findOwnClass(name);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader other : loaders) {
                if (other != this) {
                    try {
                        return other.findOwnClass(name);
                    } catch (ClassNotFoundException ignored) {
                        // not in that plugin either
                    }
                }
            }
            throw e;
        }
    }

    private synchronized Class<?> findOwnClass(String name) throws ClassNotFoundException {
        Class<?> loaded = findLoadedClass(name);
        return loaded != null ? loaded : super.findClass(name);
    }

    /**
     * Unlike Bukkit, which throws if the plugin was already initialized or comes from another
     * class loader, this stub accepts any plugin, even twice.
     */
    void initialize(JavaPlugin javaPlugin) {
        this.plugin = javaPlugin;
        javaPlugin.init(server, description, dataFolder);
    }
}
