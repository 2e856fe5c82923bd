// Stand-in for the host IDE's API.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Popups are Swing popup menus: a title, one item per action, the ad text at the bottom. */
public class JBPopupFactory {
  private static final JBPopupFactory ourInstance = new JBPopupFactory();

  @NotNull
  public static JBPopupFactory getInstance() {
    return ourInstance;
  }

  /**
   * showNumbers, disposeCallback and maxRowCount are ignored in this stub, unlike the IDE, which
   * numbers the items, runs the callback when the popup closes and limits the rows shown.
   */
  @NotNull
  public ListPopup createActionGroupPopup(@Nullable String title, @NotNull ActionGroup actionGroup, @NotNull DataContext dataContext,
                                          boolean showNumbers, @Nullable Runnable disposeCallback, int maxRowCount) {
    JPopupMenu menu = new JPopupMenu(title);
    if (title != null) menu.add(new JLabel(title));
    for (AnAction action : actionGroup.getChildren(null)) {
      if (action instanceof Separator) {
        menu.addSeparator();
        continue;
      }
      AnActionEvent event = new AnActionEvent(dataContext, action.getTemplatePresentation());
      action.update(event);
      if (!event.getPresentation().isVisible()) continue;
      JMenuItem item = action instanceof ToggleAction
                       ? new JCheckBoxMenuItem(event.getPresentation().getText(), ((ToggleAction)action).isSelected(event))
                       : new JMenuItem(event.getPresentation().getText());
      item.addActionListener(e -> action.actionPerformed(event));
      menu.add(item);
    }
    List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
    return new ListPopup() {
      private Point myLocation;

      @Override
      public void setAdText(String text, int alignment) {
        menu.add(new JLabel(text, alignment));
      }

      @Override
      public void addListener(@NotNull JBPopupListener listener) {
        listeners.add(listener);
      }

      @Override
      public void removeListener(@NotNull JBPopupListener listener) {
        listeners.remove(listener);
      }

      @NotNull
      @Override
      public Dimension getSize() {
        return menu.getPreferredSize();
      }

      @Override
      public void setLocation(@NotNull Point screenPoint) {
        myLocation = screenPoint;
      }

      /** A component that is not on screen shows nothing. */
      @Override
      public void show(@NotNull Component owner) {
        if (!owner.isShowing()) return;
        for (JBPopupListener listener : new ArrayList<>(listeners)) listener.beforeShown(new LightweightWindowEvent(this));
        Point origin = owner.getLocationOnScreen();
        Point at = myLocation == null ? new Point(origin.x, origin.y + owner.getHeight()) : myLocation;
        menu.show(owner, at.x - origin.x, at.y - origin.y);
      }
    };
  }
}
