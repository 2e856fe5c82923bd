// Stand-in for the host IDE's API.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

import java.util.*;

/** The extension points of one project (or of the application). */
public class ExtensionsArea {
  private final Map<String, ExtensionPoint<?>> myPoints = new HashMap<>();

  @SuppressWarnings("unchecked")
  @NotNull
  public synchronized <T> ExtensionPoint<T> getExtensionPoint(@NotNull ExtensionPointName<T> name) {
    return (ExtensionPoint<T>)myPoints.computeIfAbsent(name.getName(), ExtensionPoint::new);
  }
}
