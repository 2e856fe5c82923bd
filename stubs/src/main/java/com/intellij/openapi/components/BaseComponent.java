// Stand-in for the host IDE's API: only what the plugins call.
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
