// Stand-in for the host IDE's API.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

/** An editor shows one document of a project. */
public class Editor {
  @NotNull private final Document myDocument;
  @Nullable private final Project myProject;

  public Editor(@NotNull Document document, @Nullable Project project) {
    myDocument = document;
    myProject = project;
  }

  private final CaretModel myCaretModel = new CaretModel();

  @NotNull
  public CaretModel getCaretModel() {
    return myCaretModel;
  }

  @NotNull
  public Document getDocument() {
    return myDocument;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }
}
