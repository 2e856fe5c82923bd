// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Ignores isSelected, unlike the platform renderer, which paints the table's selection
    // colours.
    setSelected(Boolean.TRUE.equals(value));
    return this;
  }

  public BooleanTableCellRenderer() {
  }

  public BooleanTableCellRenderer(int horizontalAlignment) {
    setHorizontalAlignment(horizontalAlignment);
  }
}
