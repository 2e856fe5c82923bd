// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui;

import com.intellij.ui.treeStructure.treetable.TreeTable;

public class TreeTableSpeedSearch {
  public TreeTableSpeedSearch(TreeTable table) {
  }
}
