/*
 * Process-wide record of which servers have answered, kept in one static map from server name to
 * flag; clearResponce resets it, and respondedInline joins the names flagged true via
 * DupeUtil.inline.
 */
package com.github.elvonia.announcements.bungee.util;

import com.github.elvonia.announcements.core.DupeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerResponce {

  private static final Map<String, Boolean> RESPONCE_MAP = new HashMap<>();

  public static boolean getResponce(String serverName) {
    return RESPONCE_MAP.getOrDefault(serverName, false);
  }

  public static void addResponce(String serverName, boolean responded) {
    RESPONCE_MAP.put(serverName, responded);
  }

  public static void clearResponce() {
    RESPONCE_MAP.clear();
  }

  public static String respondedInline() {
    List<String> list = new ArrayList<>();
    // HashMap order is unspecified, so the joined names come out in no fixed order.
    RESPONCE_MAP
        .entrySet()
        .stream()
        .filter(Map.Entry::getValue)
        .forEach(entry -> {
            list.add(entry.getKey());
        });
    return DupeUtil.inline(list);
  }
}
