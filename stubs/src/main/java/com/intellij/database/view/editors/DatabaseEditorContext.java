// Stand-in for the host IDE's API.
package com.intellij.database.view.editors;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** What a schema editor works on: the project, the data source and the model being edited. */
public interface DatabaseEditorContext {
  @NotNull
  Project getProject();

  @NotNull
  DbDataSource getDataSource();

  @NotNull
  DeModel getModel();
}
