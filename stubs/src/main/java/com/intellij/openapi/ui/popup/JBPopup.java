// Stand-in for the host IDE's API.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

import java.awt.*;

public interface JBPopup {
  void setAdText(String text, int alignment);

  void addListener(@NotNull JBPopupListener listener);

  void removeListener(@NotNull JBPopupListener listener);

  @NotNull
  Dimension getSize();

  void setLocation(@NotNull Point screenPoint);

  void show(@NotNull Component owner);
}
