// Stand-in for the proxy's Title: prints the title and subtitle that a player is sent.
package net.md_5.bungee;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeTitle implements Title {

    private BaseComponent[] title;
    private BaseComponent[] subTitle;

    @Override
    public Title title(BaseComponent text) {
        return title(new BaseComponent[] {text});
    }

    @Override
    public Title title(BaseComponent... text) {
        this.title = text;
        return this;
    }

    @Override
    public Title subTitle(BaseComponent text) {
        return subTitle(new BaseComponent[] {text});
    }

    @Override
    public Title subTitle(BaseComponent... text) {
        this.subTitle = text;
        return this;
    }

    /**
     * Times are ignored; BungeeCord sends them with the title.
     */
    @Override
    public Title fadeIn(int ticks) {
        return this;
    }

    @Override
    public Title stay(int ticks) {
        return this;
    }

    @Override
    public Title fadeOut(int ticks) {
        return this;
    }

    @Override
    public Title clear() {
        // BungeeCord sends a clear packet; here send merely skips the title.
        title = null;
        return this;
    }

    @Override
    public Title reset() {
        title = null;
        subTitle = null;
        return this;
    }

    @Override
    public Title send(ProxiedPlayer player) {
        BungeeCord proxy = (BungeeCord) ProxyServer.getInstance();
        if (title != null) {
            proxy.receive(player.getName(), "title", BaseComponent.toLegacyText(title));
        }
        if (subTitle != null) {
            proxy.receive(player.getName(), "subtitle", BaseComponent.toLegacyText(subTitle));
        }
        return this;
    }
}
