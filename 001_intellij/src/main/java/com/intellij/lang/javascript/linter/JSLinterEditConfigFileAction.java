/*
 * An editor quick fix that opens a given config file with focus, offered only while that file is
 * still valid.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the linter's configuration file in an editor.
 */
public class JSLinterEditConfigFileAction implements IntentionAction {
  @NotNull private final VirtualFile myConfigFile;

  public JSLinterEditConfigFileAction(@NotNull VirtualFile configFile) {
    myConfigFile = configFile;
  }

  @NotNull
  @Override
  public String getText() {
    return "Edit " + myConfigFile.getName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Edit configuration file";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return myConfigFile.isValid();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    // Validity is checked again because the file can be deleted between the offer and the click.
    if (myConfigFile.isValid()) {
      FileEditorManager.getInstance(project).openFile(myConfigFile, true);
    }
  }

  @Override
  public boolean startInWriteAction() {
    // Opening an editor changes no document, so no write action is needed.
    return false;
  }
}
