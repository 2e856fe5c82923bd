// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class BooleanTableCellEditor extends DefaultCellEditor {
  public BooleanTableCellEditor() {
    super(new JCheckBox());
  }

  public BooleanTableCellEditor(boolean isPassive, int horizontalAlignment) {
    this();
    ((JCheckBox)getComponent()).setHorizontalAlignment(horizontalAlignment);
  }
}
