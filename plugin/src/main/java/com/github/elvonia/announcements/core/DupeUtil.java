package com.github.elvonia.announcements.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that both halves of the plugin share.
 */
public final class DupeUtil {

  private DupeUtil() {
  }

  /**
   * A blank text counts as empty.
   */
  public static boolean isNullOrEmpty(String text) {
    return text == null || text.trim().isEmpty();
  }

  public static <T> boolean isNullOrEmpty(List<T> list) {
    return list == null || list.isEmpty();
  }

  /**
   * An entry that is not a number is dropped after its stack trace is printed, so ["1.0", "x",
   * "0.5"] gives [1.0, 0.5].
   */
  public static List<Float> parseFloats(List<String> floatsInStrings) {
    List<Float> floats = new ArrayList<>();
    for (String text : floatsInStrings) {
      try {
        floats.add(Float.parseFloat(text));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return floats;
  }

  /**
   * Joins the entries with ", ", for example "a, b, c".
   */
  public static String inline(List<String> list) {
    return String.join(", ", list);
  }
}
