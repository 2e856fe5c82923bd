// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import org.jetbrains.annotations.NotNull;

/** The attributes that several annotations share. */
public class JamAnnotationArchetype {
  @NotNull
  public JamAnnotationArchetype addAttribute(@NotNull JamAttributeMeta attributeMeta) {
    return this;
  }
}
