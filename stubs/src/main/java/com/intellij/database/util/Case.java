// Stand-in for the host IDE's API.
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public enum Case {
  UPPER, LOWER, EXACT;

  @NotNull
  public String apply(@NotNull String name) {
    return this == UPPER ? name.toUpperCase(Locale.ROOT) : this == LOWER ? name.toLowerCase(Locale.ROOT) : name;
  }
}
