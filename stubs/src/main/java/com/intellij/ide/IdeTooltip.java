// Stand-in for the host IDE's API.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.*;

public class IdeTooltip {
  private final Component myComponent;
  private final Point myPoint;
  private final JComponent myTipComponent;

  public IdeTooltip(@NotNull Component component, @NotNull Point point, @NotNull JComponent tipComponent) {
    myComponent = component;
    myPoint = point;
    myTipComponent = tipComponent;
  }

  @NotNull
  public Component getComponent() {
    return myComponent;
  }

  @NotNull
  public Point getPoint() {
    return myPoint;
  }

  @NotNull
  public JComponent getTipComponent() {
    return myTipComponent;
  }
}
