// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

import org.jetbrains.annotations.NotNull;

public interface BaseComponent {
  @NotNull
  default String getComponentName() {
    return getClass().getName();
  }

  default void initComponent() {
  }

  default void disposeComponent() {
  }
}
