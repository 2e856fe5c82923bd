// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.ui.treeStructure.treetable.TreeTable;

public class TreeTableSpeedSearch {
  public TreeTableSpeedSearch(TreeTable table) {
  }
}
