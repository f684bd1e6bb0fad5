// Stand-in for Bukkit's PluginManager: loads the jars of the plugins folder in dependency order,
// enables and disables them, and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class PluginManager {

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<PluginClassLoader> loaders = new ArrayList<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public List<JavaPlugin> getPlugins() {
        // The live list is returned, so callers copy it before enabling or disabling; Bukkit
        // returns an array copy.
        return plugins;
    }

    public PluginCommand getCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            for (PluginCommand command : plugin.getCommands()) {
                if (plugin.isEnabled() && command.matches(label)) {
                    return command;
                }
            }
        }
        return null;
    }

    /**
     * A plugin is loaded once every plugin it depends or soft-depends on that is present has been.
     */
    public void loadPlugins(File folder) throws IOException {
        Map<String, PluginDescriptionFile> pending = new LinkedHashMap<>();
        Map<String, File> files = new LinkedHashMap<>();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile jarFile = new JarFile(jar)) {
                if (jarFile.getEntry("plugin.yml") == null) {
                    continue;
                }
                try (InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
                    PluginDescriptionFile description = new PluginDescriptionFile(in);
                    pending.put(description.getName(), description);
                    files.put(description.getName(), jar);
                }
            }
        }
        while (!pending.isEmpty()) {
            PluginDescriptionFile next = pending.values().stream().filter(d -> {
                List<String> after = new ArrayList<>(d.getDepend());
                after.addAll(d.getSoftDepend());
                // A depend naming no jar in the folder does not hold the plugin back here, whereas
                // Bukkit refuses a plugin whose hard dependency is missing.
                return after.stream().noneMatch(pending::containsKey);
            }).findFirst().orElse(pending.values().iterator().next());
            pending.remove(next.getName());
            load(next, files.get(next.getName()), folder);
        }
    }

    private void load(PluginDescriptionFile description, File jar, File folder) {
        try {
            PluginClassLoader loader = new PluginClassLoader(server, description, jar,
                    new File(folder, description.getName()), loaders, getClass().getClassLoader());
            loaders.add(loader);
            plugins.add((JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
        }
    }

    public void enablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (javaPlugin.isEnabled()) {
            return;
        }
        server.getLogger().info("Enabling " + javaPlugin.getName() + " v" + javaPlugin.getDescription().getVersion());
        try {
            javaPlugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + javaPlugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.getLogger().info("Disabling " + plugin.getDescription().getName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getName(), e);
        }
        server.getScheduler().cancelTasks(plugin);
        listeners.values().removeIf(plugin::equals);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            // Only public methods are searched, so a private handler gets no events, though Bukkit
            // finds declared ones too; with no priorities, listeners run in registration order.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        server.getLogger().log(Level.SEVERE, "Could not pass event "
                                + event.getClass().getSimpleName() + " to " + listeners.get(listener).getDescription().getName(), e);
                    }
                }
            }
        }
    }
}
