// Stand-in for the host IDE's API.
package com.intellij.util.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.table.*;

/** One column of a table of items. */
public abstract class ColumnInfo<Item, Aspect> {
  private final String myName;

  public ColumnInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  @Nullable
  public abstract Aspect valueOf(Item item);

  public Class<?> getColumnClass() {
    return String.class;
  }

  @Nullable
  public TableCellRenderer getRenderer(Item item) {
    return null;
  }

  public boolean isCellEditable(Item item) {
    return false;
  }

  @Nullable
  public TableCellEditor getEditor(Item item) {
    return null;
  }

  public void setValue(Item item, Aspect value) {
  }
}
