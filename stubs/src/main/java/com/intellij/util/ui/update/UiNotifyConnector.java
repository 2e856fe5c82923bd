// Stand-in for the host IDE's API.
package com.intellij.util.ui.update;

import org.jetbrains.annotations.NotNull;

import java.awt.event.*;
import javax.swing.JComponent;

public class UiNotifyConnector {
  /** Runs {@code runnable} once, when {@code component} is first shown on screen. */
  public static void doWhenFirstShown(@NotNull JComponent component, @NotNull Runnable runnable) {
    if (component.isShowing()) {
      runnable.run();
      return;
    }
    component.addHierarchyListener(new HierarchyListener() {
      @Override
      public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && component.isShowing()) {
          component.removeHierarchyListener(this);
          runnable.run();
        }
      }
    });
  }

  /** Tells the target each time the component is shown or hidden. */
  public UiNotifyConnector(@NotNull JComponent component, @NotNull Activatable target) {
    component.addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;
      if (component.isShowing()) target.showNotify();
      else target.hideNotify();
    });
  }
}
