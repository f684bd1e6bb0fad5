package com.github.elvonia.announcements.bungee.bungeeutil.player;

import com.github.elvonia.announcements.bungee.player.Messageable;

/**
 * Whoever ran a proxy command: a player or the console.
 */
public interface AESender extends Messageable {

  boolean hasPermission(String permission);

  /**
   * Sends "text,COLOUR" as the text in that colour, for example "Done,GREEN".
   */
  void betterMessage(String message);
}
