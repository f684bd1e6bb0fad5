// Stand-in for a player's connection to the proxy, its connection to the server "lobby", and the
// console: the calls the plug-in and the proxy make on them, with what the player receives printed
// as "[name] kind: text" (chat, actionbar, bossbar, plugin-message).
package net.md_5.bungee;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.protocol.packet.BossBar;

final class StandInConnection implements InvocationHandler {

    private static final String[] COLORS = {"PINK", "BLUE", "RED", "GREEN", "YELLOW", "PURPLE", "WHITE"};
    private static final String[] STYLES = {"SOLID", "SEGMENTED_6", "SEGMENTED_10", "SEGMENTED_12", "SEGMENTED_20"};

    private final BungeeCord proxy;
    private final String name;
    private final Set<String> permissions;
    private final Map<UUID, String> bossBars = new HashMap<>();

    private StandInConnection(BungeeCord proxy, String name, Set<String> permissions) {
        this.proxy = proxy;
        this.name = name;
        this.permissions = permissions;
    }

    /**
     * The permission "*" grants every permission.
     */
    static ProxiedPlayer player(BungeeCord proxy, String name, Set<String> permissions) {
        return new StandInConnection(proxy, name, new HashSet<>(permissions)).as(ProxiedPlayer.class);
    }

    static CommandSender console(BungeeCord proxy) {
        return new StandInConnection(proxy, "CONSOLE", Collections.singleton("*")).as(CommandSender.class);
    }

    private <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, this));
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) {
        // Any method not named below throws UnsupportedOperationException, where a real connection
        // would carry it out.
        switch (method.getName()) {
            case "getName":
            case "toString":
                return name;
            case "hashCode":
                return System.identityHashCode(self);
            case "equals":
                return self == args[0];
            case "getUniqueId":
                return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            case "hasPermission":
                // BungeeCord grants only listed permissions (its console grants all) and lets a
                // PermissionCheckEvent change the answer; the "*" wildcard belongs to this stub.
                return permissions.contains("*") || permissions.contains((String) args[0]);
            case "isConnected":
                // This stays true even after quit, unlike BungeeCord, where it turns false once
                // the connection closes.
                return true;
            case "sendMessage":
                if (args.length == 2) {
                    proxy.receive(name, args[0] == ChatMessageType.ACTION_BAR ? "actionbar" : "chat",
                            BaseComponent.toLegacyText((BaseComponent[]) args[1]));
                } else if (args[0] instanceof BaseComponent) {
                    proxy.receive(name, "chat", ((BaseComponent) args[0]).toLegacyText());
                } else {
                    proxy.receive(name, "chat", args[0] instanceof String ? (String) args[0]
                            : BaseComponent.toLegacyText((BaseComponent[]) args[0]));
                }
                return null;
            case "unsafe":
                return as(Connection.Unsafe.class);
            case "getServer":
                return as(Server.class);
            case "getInfo":
                return new StandInConnection(proxy, "lobby", Collections.<String>emptySet()).as(ServerInfo.class);
            case "sendData":
                // BungeeCord sends these bytes to the client on that channel; here they are
                // decoded as UTF-8 and printed.
                proxy.receive(name, "plugin-message",
                        args[0] + " " + new String((byte[]) args[1], StandardCharsets.UTF_8));
                return null;
            case "sendPacket":
            case "sendPacketQueued":
                receivePacket(args[0]);
                return null;
            default:
                throw new UnsupportedOperationException(method.getName() + " is not part of the stand-in proxy");
        }
    }

    private void receivePacket(Object packet) {
        if (!(packet instanceof BossBar)) {
            proxy.receive(name, "packet", packet.toString());
            return;
        }
        BossBar bar = (BossBar) packet;
        switch (bar.getAction()) {
            case 0:
                bossBars.put(bar.getUuid(), bar.getTitle().toLegacyText());
                proxy.receive(name, "bossbar", "add " + bar.getTitle().toLegacyText() + " ("
                        + COLORS[bar.getColor()] + ", " + STYLES[bar.getDivision()] + ")");
                break;
            case 1:
                proxy.receive(name, "bossbar", "remove " + bossBars.remove(bar.getUuid()));
                break;
            case 2:
                proxy.receive(name, "bossbar", "progress " + bar.getHealth());
                break;
            case 3:
                bossBars.put(bar.getUuid(), bar.getTitle().toLegacyText());
                proxy.receive(name, "bossbar", "title " + bar.getTitle().toLegacyText());
                break;
            case 4:
                proxy.receive(name, "bossbar", "style " + COLORS[bar.getColor()] + " " + STYLES[bar.getDivision()]);
                break;
            default:
                proxy.receive(name, "bossbar", "flags " + bar.getFlags());
        }
    }
}
