// Stand-in for the host IDE's API.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public class Extensions {
  @NotNull
  public static <T> T[] getExtensions(@NotNull ExtensionPointName<T> extensionPointName) {
    return extensionPointName.getExtensions();
  }

  private static final java.util.Map<Object, ExtensionsArea> ourAreas = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** The area of a project or of the application (null), kept as long as its owner. */
  @NotNull
  public static ExtensionsArea getArea(@org.jetbrains.annotations.Nullable Object owner) {
    return ourAreas.computeIfAbsent(owner == null ? Extensions.class : owner, o -> new ExtensionsArea());
  }
}
