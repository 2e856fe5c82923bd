// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui.dualView;

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeTable;

public class TreeTableView extends TreeTable {
  public TreeTableView(ListTreeTableModelOnColumns model) {
    super(model);
  }
}
