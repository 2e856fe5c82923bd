// Stand-in for the host IDE's API.
package com.intellij.ui.awt;

import org.jetbrains.annotations.NotNull;

import java.awt.*;
import javax.swing.JComponent;

/** A point relative to a component. */
public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(@NotNull Component component, @NotNull Point point) {
    myComponent = component;
    myPoint = point;
  }

  @NotNull
  public static RelativePoint getSouthOf(@NotNull JComponent component) {
    return new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight()));
  }

  @NotNull
  public Component getComponent() {
    return myComponent;
  }

  @NotNull
  public Point getPoint() {
    return myPoint;
  }
}
