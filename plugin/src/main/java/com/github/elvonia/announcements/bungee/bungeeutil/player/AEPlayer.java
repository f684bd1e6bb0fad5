package com.github.elvonia.announcements.bungee.bungeeutil.player;

import com.github.elvonia.announcements.bungee.player.Messageable;
import com.github.elvonia.announcements.bungee.util.BossBar;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;

/**
 * A player on the proxy, as the announcers see it. Texts may hold '&' colour codes.
 */
public interface AEPlayer extends Messageable {

  void sendJSONMessage(String json);

  void sendActionbar(String text);

  /**
   * Sends the action bar once a second for that many seconds.
   */
  void sendActionbar(String text, int seconds);

  void sendTitle(String title);

  void sendFullTitle(String title, String subtitle);

  void addToBossBar(KeyedBossbar bossbar);

  void addToBossBar(BossBar bossBar);

  boolean hasPermission(String permission);

  /**
   * The proxy has no sounds: the name goes to the player's server, which plays it.
   */
  void playSound(String sound);
}
