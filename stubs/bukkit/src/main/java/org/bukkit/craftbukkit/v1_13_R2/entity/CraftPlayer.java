// Stand-in for the server's player: prints what the player receives, as "[name] kind: text".
package org.bukkit.craftbukkit.v1_13_R2.entity;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_13_R2.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {

    private final CraftServer server;
    private final String name;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityPlayer handle = new EntityPlayer(this);

    /**
     * The permission "*" grants every permission.
     */
    public CraftPlayer(CraftServer server, String name, Set<String> permissions) {
        this.server = server;
        this.name = name;
        this.permissions = new HashSet<>(permissions);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public void receive(String kind, String text) {
        server.receive(name, kind, text);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Bukkit itself gives "*" no such meaning.
        return permissions.contains("*") || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        receive("chat", message);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                receive("chat", BaseComponent.toLegacyText(components));
            }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                receive(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat",
                        BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        receive("title", title);
        if (subtitle != null && !subtitle.isEmpty()) {
            receive("subtitle", subtitle);
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Location getLocation() {
        // A new Location on each call, not the player's position as in Bukkit.
        return new Location();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound's name is recorded.
        receive("sound", sound.name());
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
