// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public class Key<T> {
  private final String myName;

  public Key(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
