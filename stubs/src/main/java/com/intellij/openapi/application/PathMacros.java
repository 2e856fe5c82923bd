// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Path variables; ignored names are not reported as undefined. */
public class PathMacros {
  private static final PathMacros ourInstance = new PathMacros();
  private final Set<String> myIgnoredMacros = ConcurrentHashMap.newKeySet();

  @NotNull
  public static PathMacros getInstance() {
    return ourInstance;
  }

  public void addIgnoredMacro(@NotNull String name) {
    myIgnoredMacros.add(name);
  }
}
