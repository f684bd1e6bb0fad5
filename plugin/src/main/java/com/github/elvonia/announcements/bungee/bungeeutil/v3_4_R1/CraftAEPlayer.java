/*
 * Wraps one BungeeCord player so the announcers can reach chat, action bar, titles, bossbars,
 * permissions and sounds through one type. Each text method passes the text through colored, or
 * for JSON through plugin.color before parsing, and then hands it to the proxy's player or title
 * API. Sound is forwarded to the player's current server as plugin-channel bytes.
 */
package com.github.elvonia.announcements.bungee.bungeeutil.v3_4_R1;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.announcements.bungee.util.BossBar;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.chat.ComponentSerializer;

/**
 * AEPlayer over a BungeeCord player. Every text has its '&' colour codes translated here, since the
 * animators hand their frames over as written.
 */
public class CraftAEPlayer implements AEPlayer {

  private final ProxiedPlayer player;
  private final AEBungee plugin;

  public CraftAEPlayer(ProxiedPlayer player, AEBungee plugin) {
    this.player = player;
    this.plugin = plugin;
  }

  /**
   * Colour codes are translated first and the result is split into legacy components, so the codes
   * become component colours rather than raw characters.
   */
  private BaseComponent[] colored(String text) {
    return TextComponent.fromLegacyText(plugin.color(text));
  }

  @Override
  public void sendMessage(String message) {
    player.sendMessage(colored(message));
  }

  @Override
  public void sendJSONMessage(String json) {
    // Colouring runs on the raw JSON string before ComponentSerializer parses it, so '&' codes
    // inside text values are replaced before parsing.
    player.sendMessage(ComponentSerializer.parse(plugin.color(json)));
  }

  @Override
  public void sendActionbar(String text) {
    player.sendMessage(ChatMessageType.ACTION_BAR, colored(text));
  }

  @Override
  public void sendActionbar(String text, int seconds) {
    // One task is scheduled per second, at delays 0 to seconds-1, and each one resends the bar;
    // for seconds = 3 the bar is sent at 0, 1 and 2 seconds, and zero or a negative value
    // schedules nothing.
    for (int second = 0; second < seconds; second++) {
      plugin.getProxy().getScheduler().schedule(plugin, () -> sendActionbar(text), second, TimeUnit.SECONDS);
    }
  }

  @Override
  public void sendTitle(String title) {
    plugin.getProxy().createTitle().title(colored(title)).send(player);
  }

  @Override
  public void sendFullTitle(String title, String subtitle) {
    plugin.getProxy().createTitle().title(colored(title)).subTitle(colored(subtitle)).send(player);
  }

  @Override
  public void addToBossBar(KeyedBossbar bossbar) {
    bossbar.addPlayer(player);
  }

  @Override
  public void addToBossBar(BossBar bossBar) {
    bossBar.addPlayer(player);
  }

  @Override
  public boolean hasPermission(String permission) {
    return player.hasPermission(permission);
  }

  @Override
  public void playSound(String sound) {
    // The name is written as UTF-8 bytes on the announcements:sound channel through the player's
    // current server connection, so only the server the player is on at that moment receives it.
    player.getServer().sendData("announcements:sound", sound.getBytes(StandardCharsets.UTF_8));
  }
}
