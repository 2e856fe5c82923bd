// Stand-in for the host IDE's API.
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

import java.util.MissingResourceException;

/** Registry values are read from system properties of the same key; a boolean key is on unless its property says false. */
public class Registry {
  @NotNull
  public static String stringValue(@NotNull String key) {
    String value = System.getProperty(key);
    if (value == null) throw new MissingResourceException("Registry key " + key + " is not defined", Registry.class.getName(), key);
    return value;
  }

  public static boolean is(@NotNull String key) {
    return Boolean.parseBoolean(System.getProperty(key, "true"));
  }
}
