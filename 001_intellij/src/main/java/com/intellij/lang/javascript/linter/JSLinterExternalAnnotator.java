/*
 * Runs a linter in the platform's external-annotator cycle. collectInformation snapshots the
 * file's text and the linter's stored state into an input, or gives null to skip the file.
 * doAnnotate passes a non-null input to the subclass's annotate, and createAnnotation then maps
 * each reported line and column to a document range. The on-the-fly flag decides whether the
 * inspection must be enabled first.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs one linter on a file: collects the file's text and the linter's settings, runs the linter,
 * then turns its result into annotations.
 */
public abstract class JSLinterExternalAnnotator<T extends JSLinterState>
  extends ExternalAnnotator<JSLinterInput<T>, JSLinterAnnotationResult<T>> {

  /**
   * What an error highlights: just its position, or the PSI element there.
   */
  public enum HighlightingGranularity {
    /**
     * none keeps the one-character range at the error; element widens it to the PSI leaf at that
     * offset.
     */
    none, element
  }

  private final boolean myOnTheFly;

  protected JSLinterExternalAnnotator(boolean onTheFly) {
    myOnTheFly = onTheFly;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }

  @NotNull
  protected abstract JSLinterConfigurable<T> createSettingsConfigurable(@NotNull Project project);

  protected abstract Class<? extends JSLinterConfiguration<T>> getConfigurationClass();

  protected abstract Class<? extends JSLinterInspection> getInspectionClass();

  protected abstract boolean acceptPsiFile(@NotNull PsiFile file);

  @Nullable
  public abstract JSLinterAnnotationResult<T> annotate(@NotNull JSLinterInput<T> input);

  @Nullable
  public Icon getFileLevelAnnotationDefaultIcon() {
    return null;
  }

  @Nullable
  @Override
  public JSLinterInput<T> collectInformation(@NotNull PsiFile file) {
    return collect(file, null);
  }

  @Nullable
  @Override
  public JSLinterInput<T> collectInformation(@NotNull PsiFile file, @NotNull Editor editor, boolean hasErrors) {
    return collect(file, editor);
  }

  @Nullable
  private JSLinterInput<T> collect(@NotNull PsiFile file, @Nullable Editor editor) {
    Project project = file.getProject();
    // On the fly the linter runs only while its inspection is on; a batch run is the inspection itself.
    if (file.getVirtualFile() == null || !acceptPsiFile(file) ||
        myOnTheFly && !JSLinterInspection.isToolEnabled(project, getInspectionClass())) {
      return null;
    }
    // The text comes from the document, not from disk, so unsaved edits are linted; a file with no
    // document gets no run.
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document == null) {
      return null;
    }
    // The stored state, or a freshly computed default when none was applied.
    T state = JSLinterConfiguration.getInstance(project, getConfigurationClass()).getExtendedState();
    return new JSLinterInput<>(project, file, document.getText(), state);
  }

  @Nullable
  @Override
  public JSLinterAnnotationResult<T> doAnnotate(JSLinterInput<T> input) {
    // A null input means collect skipped the file, so no linter runs.
    return input == null ? null : annotate(input);
  }

  /**
   * An annotation for an error at its 1-based line and column (tabs counting {@code tabSize} columns);
   * null when the line is not in the document. An error without a severity of its own gets the
   * inspection's.
   */
  @Nullable
  public static Annotation createAnnotation(@NotNull AnnotationHolder holder, @NotNull PsiFile file, @NotNull Document document,
                                            @NotNull JSLinterErrorBase error, @NotNull String prefix, int tabSize,
                                            @NotNull HighlightSeverity inspectionSeverity,
                                            @Nullable TextAttributes inspectionTextAttributes,
                                            @NotNull Function<HighlightSeverity, TextAttributes> getTextAttributes,
                                            @NotNull HighlightDisplayKey key,
                                            @NotNull HighlightingGranularity granularity) {
    int line = error.getLine() - 1;
    if (line < 0 || line >= document.getLineCount()) {
      return null;
    }
    int lineStart = document.getLineStartOffset(line);
    int lineEnd = document.getLineEndOffset(line);
    CharSequence text = document.getCharsSequence();
    int offset = lineStart;
    // Walks the line adding tabSize columns per tab and 1 for any other character, until the error
    // column is reached or the line ends. With "\tfoo", tabSize 4 and column 5, the tab lifts
    // column from 1 to 5 and the offset stops on 'f'. A column past the line's end stops at
    // lineEnd.
    for (int column = 1; column < error.getColumn() && offset < lineEnd; offset++) {
      column += text.charAt(offset) == '\t' ? tabSize : 1;
    }
    // One character wide, or empty when the offset sits at the line end.
    TextRange range = new TextRange(offset, Math.min(offset + 1, lineEnd));
    if (granularity == HighlightingGranularity.element) {
      PsiElement element = file.findElementAt(offset);
      // Without an element there, or without a range for it, the one-character range stays.
      if (element != null && element.getTextRange() != null) {
        range = element.getTextRange();
      }
    }
    HighlightSeverity severity = error.getSeverity() != null ? error.getSeverity() : inspectionSeverity;
    // An error with its own severity takes the attributes registered for that severity; otherwise
    // the inspection's attributes apply, and when those are null nothing is enforced.
    TextAttributes attributes = error.getSeverity() != null ? getTextAttributes.fun(severity) : inspectionTextAttributes;
    Annotation annotation = holder.createAnnotation(severity, range, prefix + error.getDescription());
    if (attributes != null) {
      annotation.setEnforcedTextAttributes(attributes);
    }
    return annotation;
  }
}
