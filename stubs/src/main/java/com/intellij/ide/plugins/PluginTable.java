// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import javax.swing.JTable;
import javax.swing.table.*;

/** Cells are drawn and edited by the renderer and editor that their column gives for the row's plugin. */
public class PluginTable extends JTable {
  private final PluginTableModel myModel;

  public PluginTable(PluginTableModel model) {
    super(model);
    myModel = model;
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer renderer = myModel.getColumnInfos()[column].getRenderer(myModel.getObjectAt(convertRowIndexToModel(row)));
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor editor = myModel.getColumnInfos()[column].getEditor(myModel.getObjectAt(convertRowIndexToModel(row)));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
