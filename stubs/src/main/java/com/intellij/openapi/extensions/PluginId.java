// Stand-in for the host IDE's API.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public final class PluginId implements Comparable<PluginId> {
  private final String myIdString;

  private PluginId(@NotNull String idString) {
    myIdString = idString;
  }

  /**
   * Returns a new object on each call, while IntelliJ keeps one per id string, so == behaves
   * differently here.
   */
  @NotNull
  public static PluginId getId(@NotNull String idString) {
    return new PluginId(idString);
  }

  @NotNull
  public String getIdString() {
    return myIdString;
  }

  @Override
  public int compareTo(@NotNull PluginId o) {
    return myIdString.compareTo(o.myIdString);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PluginId && myIdString.equals(((PluginId)o).myIdString);
  }

  @Override
  public int hashCode() {
    return myIdString.hashCode();
  }

  @Override
  public String toString() {
    return myIdString;
  }
}
