package com.github.elvonia.announcements.bungee.player;

/**
 * Anything the proxy's messages can be sent to: a player or a command sender.
 */
public interface Messageable {

  void sendMessage(String message);
}
