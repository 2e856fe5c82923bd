// Stand-in for the host IDE's API.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.TreeNode;

/**
 * Holds root and columns; IDE class extends DefaultTreeModel.
 */
public class ListTreeTableModelOnColumns implements TreeTableModel {
  private final TreeNode myRoot;
  private final ColumnInfo[] myColumns;

  public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo[] columns) {
    myRoot = root;
    myColumns = columns;
  }

  @Override
  public TreeNode getRoot() {
    return myRoot;
  }

  @Override
  public ColumnInfo[] getColumns() {
    return myColumns;
  }
}
