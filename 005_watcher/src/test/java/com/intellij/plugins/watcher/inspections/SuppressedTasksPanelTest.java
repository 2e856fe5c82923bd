/*
 * Checks that the Remove button on a task inspection's options panel changes the inspection's
 * suppressed task list and the shown list together, and moves the selection to a neighbouring row.
 * The inspection is the one registered among the local inspection extensions. The panel's list and
 * button are found by walking its component tree.
 */
package com.intellij.plugins.watcher.inspections;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.ui.components.JBList;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SuppressedTasksPanelTest {
  /**
   * Depth-first search: returns root when it has the type and passes the condition, otherwise the
   * first match among its children in order, or null when nothing matches.
   */
  private static <T extends Component> T find(Component root, Class<T> type, Predicate<T> condition) {
    if (type.isInstance(root) && condition.test(type.cast(root))) return type.cast(root);
    if (root instanceof Container) {
      for (Component child : ((Container)root).getComponents()) {
        T found = find(child, type, condition);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void removeKeepsInspectionAndListInStep() {
    TaskInspection inspection = PluginRegistry.getInstance().<Object>getExtensions("com.intellij.localInspection").stream()
      .filter(TaskInspection.class::isInstance).map(TaskInspection.class::cast).findFirst().orElseThrow();
    // Clearing first means the list holds exactly the four names, whatever the inspection held
    // before.
    inspection.getSuppressedTasks().clear();
    inspection.getSuppressedTasks().addAll(List.of("a", "b", "c", "d"));
    JComponent panel = inspection.createOptionsPanel();
    JBList<?> list = find(panel, JBList.class, l -> true);
    AbstractButton remove = find(panel, AbstractButton.class, b -> "Remove".equals(b.getText()));

    // Removing the selected last row (index 3 of four) leaves three rows, and the selection is
    // expected to move to the new last row, index 2.
    list.setSelectedIndex(3);
    remove.doClick();
    assertEquals(List.of("a", "b", "c"), inspection.getSuppressedTasks());
    assertEquals(3, list.getModel().getSize());
    assertEquals(2, list.getSelectedIndex());

    // Three more clicks empty the list; with no rows left the selection index is expected to be
    // -1.
    for (int i = 0; i < 3; i++) remove.doClick();
    assertEquals(List.of(), inspection.getSuppressedTasks());
    assertEquals(-1, list.getSelectedIndex());
  }
}
