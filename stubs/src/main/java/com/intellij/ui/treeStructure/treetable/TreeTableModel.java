// Stand-in for the host IDE's API.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.TreeNode;

/** A tree whose nodes are the rows of a table, with one column per ColumnInfo; the first shows the tree. */
public interface TreeTableModel {
  TreeNode getRoot();

  ColumnInfo[] getColumns();
}
