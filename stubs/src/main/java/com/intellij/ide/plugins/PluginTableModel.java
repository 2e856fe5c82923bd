// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.table.AbstractTableModel;
import java.util.*;

/** Rows are the plugins in {@code view}; each column is a ColumnInfo of {@code columns}. */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class PluginTableModel extends AbstractTableModel {
  protected ColumnInfo[] columns;
  protected List<IdeaPluginDescriptor> view = new ArrayList<>();

  public IdeaPluginDescriptor getObjectAt(int row) {
    return view.get(row);
  }

  public ColumnInfo[] getColumnInfos() {
    return columns;
  }

  public abstract int getNameColumn();

  public abstract boolean isPluginDescriptorAccepted(IdeaPluginDescriptor descriptor);

  public abstract boolean isSortable();

  public abstract void updatePluginsList(List<IdeaPluginDescriptor> pluginDescriptors);

  @Override
  public int getRowCount() {
    return view.size();
  }

  @Override
  public int getColumnCount() {
    return columns.length;
  }

  @Override
  public String getColumnName(int column) {
    return columns[column].getName();
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return columns[column].getColumnClass();
  }

  @Override
  public Object getValueAt(int row, int column) {
    return columns[column].valueOf(view.get(row));
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return columns[column].isCellEditable(view.get(row));
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    columns[column].setValue(view.get(row), value);
    fireTableCellUpdated(row, column);
  }
}
