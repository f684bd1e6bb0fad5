// Stand-in for Bukkit's Player: the members the plug-in calls.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

    Spigot spigot();

    void sendTitle(String title, String subtitle);

    PlayerInventory getInventory();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    /**
     * Spigot's chat component calls.
     */
    abstract class Spigot {

        /**
         * Abstract here, while Spigot's Player.Spigot gives these bodies that throw
         * UnsupportedOperationException.
         */
        public abstract void sendMessage(BaseComponent... components);

        public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
