// Stand-in for the host IDE's API.
package com.intellij.ui.dualView;

import com.intellij.ui.treeStructure.treetable.*;

public class TreeTableView extends TreeTable {
  public TreeTableView(ListTreeTableModelOnColumns model) {
    super(model);
  }
}
