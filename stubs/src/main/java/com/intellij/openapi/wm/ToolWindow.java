// Stand-in for the host IDE's API.
package com.intellij.openapi.wm;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;

public class ToolWindow {
  private final String myId;
  private final JComponent myComponent;
  private final Icon myIcon;
  /**
   * Nothing here clears this flag, so once shown a window stays visible.
   */
  private boolean myVisible;

  public ToolWindow(@NotNull String id, @NotNull JComponent component, Icon icon) {
    myId = id;
    myComponent = component;
    myIcon = icon;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void show(Runnable runnable) {
    myVisible = true;
    if (runnable != null) runnable.run();
  }

  public boolean isVisible() {
    return myVisible;
  }
}
