// Stand-in for the host IDE's API.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import javax.swing.PopupFactory;
import java.awt.Point;

public class IdeTooltipManager {
  private static final IdeTooltipManager ourInstance = new IdeTooltipManager();

  @NotNull
  public static IdeTooltipManager getInstance() {
    return ourInstance;
  }

  /** Shows the tip at its point of a component on screen; a component not on screen shows nothing. */
  public void show(@NotNull IdeTooltip tooltip, boolean now, boolean animated) {
    if (!tooltip.getComponent().isShowing()) return;
    Point location = tooltip.getComponent().getLocationOnScreen();
    PopupFactory.getSharedInstance().getPopup(tooltip.getComponent(), tooltip.getTipComponent(),
                                              location.x + tooltip.getPoint().x, location.y + tooltip.getPoint().y).show();
  }

  /** An HTML pane for tooltip text. */
  @NotNull
  public static javax.swing.JEditorPane initPane(String text, com.intellij.ui.HintHint hintHint, javax.swing.JLayeredPane layeredPane) {
    return new javax.swing.JEditorPane("text/html", text);
  }
}
