// Stand-in for the host IDE's API.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

/** Where a component sits in a form's grid, and how it fills and grows. */
public class GridConstraints {
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int ANCHOR_WEST = 8;
  public static final int SIZEPOLICY_WANT_GROW = 4;

  public final int row;
  public final int column;
  public final int rowSpan;
  public final int colSpan;
  public final int anchor;
  public final int fill;
  public final int hSizePolicy;
  public final int vSizePolicy;
  public final Dimension preferredSize;

  /**
   * Drops minimumSize and maximumSize, which the IDE's class keeps.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    this.row = row;
    this.column = column;
    this.rowSpan = rowSpan;
    this.colSpan = colSpan;
    this.anchor = anchor;
    this.fill = fill;
    this.hSizePolicy = hSizePolicy;
    this.vSizePolicy = vSizePolicy;
    this.preferredSize = preferredSize;
  }

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent, boolean useParentLayout) {
    // Indent and useParentLayout are dropped too.
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize);
  }
}
