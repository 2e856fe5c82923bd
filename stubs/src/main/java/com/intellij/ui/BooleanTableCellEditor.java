// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.*;

public class BooleanTableCellEditor extends DefaultCellEditor {
  public BooleanTableCellEditor() {
    super(new JCheckBox());
  }

  public BooleanTableCellEditor(boolean isPassive, int horizontalAlignment) {
    this();
    ((JCheckBox)getComponent()).setHorizontalAlignment(horizontalAlignment);
  }
}
