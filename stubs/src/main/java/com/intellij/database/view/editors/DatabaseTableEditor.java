// Stand-in for the host IDE's API.
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeTable;
import org.jetbrains.annotations.NotNull;

public abstract class DatabaseTableEditor extends DatabaseEditorBaseEx {
  @NotNull
  public abstract DeTable getTableModel();
}
