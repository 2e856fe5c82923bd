// Stand-in for the host IDE's API.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

public class LightweightWindowEvent {
  private final JBPopup myPopup;

  public LightweightWindowEvent(@NotNull JBPopup popup) {
    myPopup = popup;
  }

  @NotNull
  public JBPopup asPopup() {
    return myPopup;
  }
}
