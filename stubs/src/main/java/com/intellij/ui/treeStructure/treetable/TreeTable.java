// Stand-in for the host IDE's API.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.*;

import javax.swing.*;
import javax.swing.table.*;
import javax.swing.tree.*;

/** A table whose rows are the rows of a tree, all expanded. */
public class TreeTable extends JTable {
  private final StatusText myEmptyText = new StatusText();
  private TreeTableModel myModel;
  private JTree myTree;

  public TreeTable(TreeTableModel model) {
    setModel(model);
  }

  public void setModel(TreeTableModel model) {
    myModel = model;
    myTree = new JTree(new DefaultTreeModel(model.getRoot()));
    for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i);
    ColumnInfo[] columns = model.getColumns();
    super.setModel(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return model.getRoot() == null ? 0 : myTree.getRowCount();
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

      @SuppressWarnings("unchecked")
      @Override
      public Object getValueAt(int row, int column) {
        return columns[column].valueOf(getNode(row));
      }

      @SuppressWarnings("unchecked")
      @Override
      public boolean isCellEditable(int row, int column) {
        return columns[column].isCellEditable(getNode(row));
      }

      @SuppressWarnings("unchecked")
      @Override
      public void setValueAt(Object value, int row, int column) {
        columns[column].setValue(getNode(row), value);
      }
    });
  }

  public JTree getTree() {
    return myTree;
  }

  public TreeNode getNode(int row) {
    return (TreeNode)myTree.getPathForRow(row).getLastPathComponent();
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  @SuppressWarnings("unchecked")
  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer renderer = myModel.getColumns()[column].getRenderer(getNode(row));
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }

  @SuppressWarnings("unchecked")
  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor editor = myModel.getColumns()[column].getEditor(getNode(row));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
