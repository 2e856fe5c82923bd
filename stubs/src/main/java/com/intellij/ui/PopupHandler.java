// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.*;

import javax.swing.*;
import java.awt.event.*;

/** Shows a group's actions in a popup menu on a right click. */
public class PopupHandler {
  public static void installPopupHandler(JComponent component, ActionGroup group, String place, ActionManager manager) {
    component.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        JPopupMenu menu = new JPopupMenu();
        DataProvider provider = (DataProvider)component.getClientProperty(DataProvider.class);
        // Unlike the platform's ActionManager menu, actions are not updated first, so hidden or
        // disabled ones still show.
        for (AnAction action : group.getChildren(null)) {
          JMenuItem item = new JMenuItem(action.getTemplatePresentation().getText());
          item.addActionListener(ev -> action.actionPerformed(new AnActionEvent(id -> provider == null ? null : provider.getData(id), new Presentation())));
          menu.add(item);
        }
        menu.show(component, e.getX(), e.getY());
      }
    });
  }
}
