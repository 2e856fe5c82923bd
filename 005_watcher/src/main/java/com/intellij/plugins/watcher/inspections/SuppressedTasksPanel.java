/*
 * Shows a TaskInspection's suppressed task names in a list with a remove button. Removing an entry
 * deletes it from both the inspection's collection and the list model, then selects the nearest
 * remaining row.
 */
package com.intellij.plugins.watcher.inspections;

import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

public class SuppressedTasksPanel extends JPanel {

  private final JBList myList;

  public SuppressedTasksPanel(final TaskInspection data) {
    myList = new JBList(data.getSuppressedTasks());
    myList.setEmptyText(BackgroundTaskBundle.message("settings.empty.text"));
    this.setLayout(new BorderLayout());
    this.add(new JBLabel(BackgroundTaskBundle.message("settings.suppressed.watchers")) , BorderLayout.NORTH);
    this.add(ToolbarDecorator.createDecorator(myList).setRemoveAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        int index = myList.getSelectedIndex();
        if (index >= 0) {
          // The entry is removed from the inspection by its string form; the next line requires
          // the list model to be a DefaultListModel.
          data.getSuppressedTasks().remove(myList.getSelectedValue().toString());
          ((DefaultListModel)myList.getModel()).remove(index);
          int size = myList.getModel().getSize();
          // For example, removing index 3 of four rows leaves size 3, so row 2 is selected; an
          // emptied list keeps no selection.
          if (size > 0){
            myList.setSelectedIndex(Math.min(index, size - 1));
          }
          myList.repaint();
          myList.requestFocus();
        }
      }
    }).setButtonComparator("Remove").createPanel(), BorderLayout.CENTER);
  }
}
