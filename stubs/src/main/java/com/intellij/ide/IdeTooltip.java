// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Point;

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
