// Stand-in for Bukkit's Messenger: hands plug-in messages that arrive for a player to the
// listeners registered on their channel.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {

    private final Map<String, List<PluginMessageListener>> listeners = new HashMap<>();

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        listeners.computeIfAbsent(channel, c -> new ArrayList<>()).add(listener);
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (PluginMessageListener listener : listeners.getOrDefault(channel, new ArrayList<>())) {
            listener.onPluginMessageReceived(channel, source, message);
        }
    }
}
