/*
 * Shows the TypeScript service's diagnostics through the platform's external-annotator steps.
 * collectInformation decides whether the file is served at all, doAnnotate waits for the service's
 * diagnostics, and apply turns each diagnostic that belongs to this file into an annotation
 * carrying the service's fixes. Each step looks the service up again through getService rather
 * than passing it along, so any step can give up early when the file has no virtual file or no
 * service.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.service.JSFileHighlightingInfo;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the errors the TypeScript service reports for a file, with the service's fixes.
 */
public class TypeScriptLanguageServiceAnnotator extends ExternalAnnotator<PsiFile, List<JSLanguageServiceAnnotationResult>> {
  @Nullable
  @Override
  public PsiFile collectInformation(@NotNull PsiFile file) {
    TypeScriptCompilerService service = getService(file);
    // A null result makes the platform skip doAnnotate and apply for this file.
    return service != null && service.canHighlight(file) ? file : null;
  }

  @Nullable
  private static TypeScriptCompilerService getService(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : TypeScriptCompilerService.getServiceForFile(file.getProject(), virtualFile);
  }

  @Nullable
  @Override
  public List<JSLanguageServiceAnnotationResult> doAnnotate(PsiFile file) {
    TypeScriptCompilerService service = getService(file);
    if (service == null) return null;
    // Blocks on the service's future within the library's timeout and quota; whatever awaitFuture
    // returns, null included, is handed on to apply.
    return JSLanguageServiceUtil.awaitFuture(service.highlight(file, new JSFileHighlightingInfo()), JSLanguageServiceUtil.TIMEOUT_MILLS,
                                             JSLanguageServiceUtil.QUOTA_MILLS, null);
  }

  @Override
  public void apply(@NotNull PsiFile file, List<JSLanguageServiceAnnotationResult> results, @NotNull AnnotationHolder holder) {
    TypeScriptCompilerService service = getService(file);
    Document document = FileDocumentManager.getInstance().getDocument(file.getVirtualFile());
    // The document is needed to turn the diagnostic's line and column positions into a text range,
    // so without it nothing is shown.
    if (service == null || results == null || document == null) return;
    for (JSLanguageServiceAnnotationResult result : results) {
      String path = result.getFileAbsoluteSystemDependPath();
      // A diagnostic that names another file is skipped; one with no file path is taken as
      // belonging to this file.
      if (path != null && !new File(path).equals(file.getVirtualFile().toFile())) continue;
      JSLanguageServiceUtil.PsiElementInfo info = JSLanguageServiceUtil.getElementInfo(
        file, document, result.getLine(), result.getColumn(), result.getEndLine(), result.getEndColumn());
      // Diagnostics whose position maps to no element or range are dropped rather than shown at a
      // guessed place.
      if (info == null || info.getRange() == null) continue;
      // Only the error category becomes ERROR; every other category is shown as WARNING.
      HighlightSeverity severity = JSLanguageServiceAnnotationResult.ERROR_CATEGORY.equals(result.getCategory())
                                   ? HighlightSeverity.ERROR : HighlightSeverity.WARNING;
      Annotation annotation = holder.createAnnotation(severity, info.getRange(), result.getErrorText());
      // getFixes gives an empty collection when the file has no virtual file, leaving the
      // annotation without fixes.
      for (IntentionAction fix : service.getFixes(file, result)) {
        annotation.registerFix(fix);
      }
    }
  }
}
