// Stand-in for the host IDE's API.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

/** The column that shows the tree. */
public class TreeColumnInfo extends ColumnInfo<Object, String> {
  public TreeColumnInfo(String name) {
    super(name);
  }

  @Override
  public String valueOf(Object node) {
    return String.valueOf(node);
  }
}
