// Stand-in for the host IDE's API.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The key of an inspection by its short name. */
public class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> ourKeys = new ConcurrentHashMap<>();
  private final String myName;

  private HighlightDisplayKey(@NotNull String name) {
    myName = name;
  }

  @Nullable
  public static HighlightDisplayKey find(@NotNull String shortName) {
    return ourKeys.get(shortName);
  }

  @NotNull
  public static HighlightDisplayKey findOrRegister(@NotNull String shortName) {
    return ourKeys.computeIfAbsent(shortName, HighlightDisplayKey::new);
  }

  /**
   * Always the short name here; the host's keys can be registered under an ID other than their
   * short name.
   */
  @NotNull
  public String getID() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
