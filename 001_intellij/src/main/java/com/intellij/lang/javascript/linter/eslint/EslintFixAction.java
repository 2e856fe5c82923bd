/*
 * An editor action that runs ESLint in fix mode on the current file. The document is saved first
 * so that ESLint reads the latest text from disk. The runner then rewrites the file, and the
 * document is reloaded so the editor shows ESLint's changes.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Fixes the current file with ESLint: saves it, lets ESLint rewrite it on disk, then reloads it.
 */
public class EslintFixAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    // Nothing happens without a project, a file, or a virtual file behind that file.
    if (project == null || file == null || file.getVirtualFile() == null) return;
    FileDocumentManager documentManager = FileDocumentManager.getInstance();
    Document document = documentManager.getDocument(file.getVirtualFile());
    if (document == null) return;
    documentManager.saveDocument(document);
    JSLinterInput<EslintState> input =
      new JSLinterInput<>(project, file, document.getText(), EslintConfiguration.getInstance(project).getExtendedState());
    new EsLintExternalRunner(false, true).execute(input);
    // Without this reload the editor would keep showing the text from before the fix.
    documentManager.reloadFromDisk(document);
  }
}
