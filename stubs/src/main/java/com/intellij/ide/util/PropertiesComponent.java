// Stand-in for the host IDE's API.
package com.intellij.ide.util;

import org.jetbrains.annotations.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Application-wide values, kept in memory. */
public class PropertiesComponent {
  /**
   * Values last only for this run, while the IDE saves application values to its settings folder
   * and project values to the project's workspace.
   */
  private static final PropertiesComponent ourInstance = new PropertiesComponent();
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  @NotNull
  public static PropertiesComponent getInstance() {
    return ourInstance;
  }

  @Nullable
  public String getValue(@NotNull String name) {
    return myValues.get(name);
  }

  public boolean isTrueValue(@NotNull String name) {
    return Boolean.parseBoolean(getValue(name));
  }

  public boolean getBoolean(@NotNull String name, boolean defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public void setValue(@NotNull String name, @Nullable String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }

  public void setValue(@NotNull String name, boolean value) {
    setValue(name, String.valueOf(value));
  }

  /** The project's own values. */
  @NotNull
  public static PropertiesComponent getInstance(@NotNull com.intellij.openapi.project.Project project) {
    return project.getService(PropertiesComponent.class, PropertiesComponent::new);
  }

  @NotNull
  public String getValue(@NotNull String name, @NotNull String defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : value;
  }
}
