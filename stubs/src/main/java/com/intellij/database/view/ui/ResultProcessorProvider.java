// Stand-in for the host IDE's API.
package com.intellij.database.view.ui;

import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.view.editors.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/** The dialog side of a schema editor: its statement, its renames and how it takes the result. */
public interface ResultProcessorProvider {
  void settingsChanged();

  @NotNull
  JBIterable<Pair<PsiElement, String>> collectRenames();

  Project getProject();

  boolean isPreviewUsages();

  void success();

  void error(@NotNull Throwable t);

  @NotNull
  String statement();

  @NotNull
  DatabaseEditorContext getContext();

  @NotNull
  DeModel getModel();

  @NotNull
  DatabaseEditorBaseEx getEditor();
}
