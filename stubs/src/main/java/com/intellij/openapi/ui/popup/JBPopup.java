// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public interface JBPopup {
  void setAdText(String text, int alignment);

  void addListener(@NotNull JBPopupListener listener);

  void removeListener(@NotNull JBPopupListener listener);

  @NotNull
  Dimension getSize();

  void setLocation(@NotNull Point screenPoint);

  void show(@NotNull Component owner);
}
