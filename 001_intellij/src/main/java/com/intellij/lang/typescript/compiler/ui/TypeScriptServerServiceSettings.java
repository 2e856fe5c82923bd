package com.intellij.lang.typescript.compiler.ui;

import org.jetbrains.annotations.NotNull;

/**
 * The on/off option of an additional TypeScript service, shown in the service dialog by its title.
 */
public interface TypeScriptServerServiceSettings {
  @NotNull
  String getTitle();

  boolean isUseService();

  void setUseService(boolean value);
}
