// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows a group's actions in a popup menu on a right click. */
public class PopupHandler {
  public static void installPopupHandler(JComponent component, ActionGroup group, String place, ActionManager manager) {
    component.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        JPopupMenu menu = new JPopupMenu();
        DataProvider provider = (DataProvider)component.getClientProperty(DataProvider.class);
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
