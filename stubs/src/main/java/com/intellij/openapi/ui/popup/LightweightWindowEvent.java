// Stand-in for the host IDE's API.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

public class LightweightWindowEvent {
  public LightweightWindowEvent(@NotNull JBPopup popup) {
  }
}
