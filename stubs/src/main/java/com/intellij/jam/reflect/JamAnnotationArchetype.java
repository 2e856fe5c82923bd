// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import org.jetbrains.annotations.NotNull;

import java.util.*;

/** The attributes that several annotations share. */
public class JamAnnotationArchetype {
  private final List<JamAttributeMeta> myAttributes = new ArrayList<>();

  @NotNull
  public JamAnnotationArchetype addAttribute(@NotNull JamAttributeMeta attributeMeta) {
    myAttributes.add(attributeMeta);
    return this;
  }

  @NotNull
  public List<JamAttributeMeta> getAttributes() {
    return myAttributes;
  }
}
