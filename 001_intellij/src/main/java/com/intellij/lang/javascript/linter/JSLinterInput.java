package com.intellij.lang.javascript.linter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What one linter run needs, collected before it: the file, its current text and the linter's settings.
 */
public class JSLinterInput<T extends JSLinterState> {
  @NotNull private final Project myProject;
  @NotNull private final PsiFile myPsiFile;
  @NotNull private final String myFileContent;
  @NotNull private final T myState;

  public JSLinterInput(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull String fileContent, @NotNull T state) {
    myProject = project;
    myPsiFile = psiFile;
    myFileContent = fileContent;
    myState = state;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public PsiFile getPsiFile() {
    return myPsiFile;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myPsiFile.getVirtualFile();
  }

  @NotNull
  public String getFileContent() {
    return myFileContent;
  }

  @NotNull
  public T getState() {
    return myState;
  }

  /** No editor colour scheme is rebuilt: severities take their registered attributes. */
  @Nullable
  public EditorColorsScheme getColorsScheme() {
    return null;
  }
}
