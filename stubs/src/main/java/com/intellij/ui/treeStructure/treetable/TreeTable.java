// Stand-in for the host IDE's API.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.*;

import javax.swing.*;
import javax.swing.table.*;
import javax.swing.tree.*;
import java.awt.*;
import java.awt.event.*;

/** A table whose rows are the rows of a tree, all expanded; the tree column is drawn by the tree's renderer and hands clicks to the tree. */
public class TreeTable extends JTable {
  /**
   * Never painted in this stub; the IDE's tree table shows this text while it has no rows.
   */
  private final StatusText myEmptyText = new StatusText();
  private TreeTableModel myModel;
  private JTree myTree;
  private final JPanel myTreeCell = new JPanel(new BorderLayout());

  public TreeTable(TreeTableModel model) {
    setModel(model);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int column = columnAtPoint(e.getPoint());
        if (column >= 0 && myModel.getColumns()[convertColumnIndexToModel(column)] instanceof TreeColumnInfo) {
          myTree.dispatchEvent(new MouseEvent(myTree, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX() - getCellRect(0, column, false).x,
                                              e.getY(), e.getClickCount(), false, e.getButton()));
        }
      }
    });
  }

  public void setModel(TreeTableModel model) {
    myModel = model;
    myTree = new JTree(new DefaultTreeModel(model.getRoot()));
    myTree.setRowHeight(getRowHeight());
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
    if (myModel.getColumns()[convertColumnIndexToModel(column)] instanceof TreeColumnInfo) {
      return (table, value, selected, focus, r, c) -> {
        // the tree's bounds first: measuring a row takes the renderer's component into the tree
        myTreeCell.setBorder(BorderFactory.createEmptyBorder(0, myTree.getRowBounds(r).x, 0, 0));
        myTreeCell.removeAll();
        myTreeCell.add(myTree.getCellRenderer().getTreeCellRendererComponent(myTree, getNode(r), selected, true, getNode(r).isLeaf(), r, focus));
        return myTreeCell;
      };
    }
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
