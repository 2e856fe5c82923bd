/*
 * Turns one linter run's result for a file into editor feedback: a file-level error becomes an
 * editor notification banner, and each positioned error becomes an annotation with quick fixes.
 * Callers construct it with the result and context, optionally chain setTabSize and
 * setHighlightingGranularity, then call apply. apply does nothing when the result is null or the
 * file has no document. Otherwise it first updates or clears the file-level banner and then
 * annotates the local errors. Severity and colours for the annotations come from the project
 * inspection profile and the editor colour scheme captured in the result's input.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterAnnotationsBuilder<T extends JSLinterState> {
  @NotNull
  private final PsiFile myFile;
  @Nullable
  private final JSLinterAnnotationResult<T> myResult;
  @NotNull
  private final AnnotationHolder myHolder;
  @NotNull
  private final HighlightDisplayKey myKey;
  @NotNull
  private final JSLinterConfigurable<T> myConfigurable;
  @NotNull
  private final String myPrefix;
  /**
   * Passed unchanged to createAnnotation together with each error. It stays 1 unless setTabSize is
   * called before apply.
   */
  private int myTabSize = 1;
  @NotNull
  private JSLinterExternalAnnotator.HighlightingGranularity myHighlightingGranularity;
  @NotNull
  private final Class<? extends JSLinterInspection> myInspectionClass;
  @NotNull
  private final JSLinterStandardFixes myStandardFixes;

  public JSLinterAnnotationsBuilder(@NotNull PsiFile file, @Nullable JSLinterAnnotationResult<T> annotationResult,
                                    @NotNull AnnotationHolder holder,
                                    @NotNull HighlightDisplayKey inspectionKey, @NotNull JSLinterConfigurable<T> configurable,
                                    @NotNull String errorPrefix,
                                    @NotNull Class<? extends JSLinterInspection> inspectionClass, @NotNull JSLinterStandardFixes fixes) {
    myFile = file;
    myResult = annotationResult;
    myHolder = holder;
    myKey = inspectionKey;
    myConfigurable = configurable;
    myPrefix = errorPrefix;
    myInspectionClass = inspectionClass;
    myStandardFixes = fixes;
    // Granularity starts at none, and only setHighlightingGranularity changes it.
    myHighlightingGranularity = JSLinterExternalAnnotator.HighlightingGranularity.none;
  }

  @NotNull
  public JSLinterAnnotationsBuilder<T> setTabSize(int tabSize) {
    myTabSize = tabSize;
    return this;
  }

  public void apply() {
    if (myResult == null) {
      return;
    }
    final Document document = PsiDocumentManager.getInstance(myFile.getProject()).getDocument(myFile);
    if (document == null) {
      return;
    }

    // The banner is set or cleared even when the result has no local errors, so an earlier
    // file-level message does not linger.
    createFileLevelAnnotations();
    processLocalErrors(document);
  }

  private void processLocalErrors(final Document document) {
    if (myResult == null) {
      return;
    }
    final InspectionProjectProfileManager inspectionProjectProfileManager = InspectionProjectProfileManager.getInstance(myFile.getProject());
    final SeverityRegistrar severityRegistrar = inspectionProjectProfileManager.getSeverityRegistrar();
    // One severity, taken from the inspection profile for this key and file, is used for every
    // error. Its text attributes are resolved once and passed along with the function, so
    // createAnnotation can still look up attributes for other severities.
    final HighlightSeverity highlightSeverity = JSLinterUtil.getSeverity(inspectionProjectProfileManager, myKey, myFile);
    final EditorColorsScheme scheme = myResult.getInput().getColorsScheme();
    final Function<HighlightSeverity, TextAttributes> getTextAttributes =
      (severity) -> JSLinterUtil.getTextAttributes(scheme, severityRegistrar, severity);
    final TextAttributes textAttributesForUnknownSeverity = getTextAttributes.fun(highlightSeverity);
    // At most 10 errors per position are kept, which bounds the number of annotations stacked on
    // one spot.
    final List<JSLinterError> errors = JSLinterUtil.limitErrorsAtTheSamePosition(myResult.getErrors(), 10);

    for (JSLinterError error : errors) {
      Annotation annotation =
        JSLinterExternalAnnotator.createAnnotation(myHolder, myFile, document, error, myPrefix, myTabSize,
                                                   highlightSeverity,
                                                   textAttributesForUnknownSeverity, getTextAttributes, myKey,
                                                   myHighlightingGranularity);
      // createAnnotation may return null for an error, and such an error gets no fixes registered.
      if (annotation != null) {
        List<IntentionAction> listIntentions = myStandardFixes.createListForError(myResult.getConfigFile(), myConfigurable, error);
        for (IntentionAction action : listIntentions) {
          annotation.registerFix(action, null, myKey);
        }
      }
    }
  }

  private void createFileLevelAnnotations() {
    // apply has already returned when the result is null, so this method is only reached with a
    // result.
    assert myResult != null;
    // The descriptor found for the inspection class supplies the linter's unique name, which
    // selects the notification key for both setting and clearing.
    final JSLinterDescriptor linterDescriptor =
      JSLinterEditorPanelCreator.getInstance(myFile.getProject()).getDescriptorByInspectionClass(myInspectionClass);
    final JSLinterFileLevelAnnotation fileLevelError = myResult.getFileLevelError();
    if (fileLevelError != null) {
      // The prefix is applied to the result's own file-level annotation before its message is
      // copied below.
      fileLevelError.prefix(myPrefix);
      JSLinterStandardFixes fixes =
        new JSLinterStandardFixes()
          .setShowEditSettings(false)
          .setOtherFixes(fileLevelError.getFixes().createList(myResult.getConfigFile(), myConfigurable))
          .setEditConfig(false);
      // The banner receives a copy whose fixes are the annotation's own list built for the config
      // file, with the edit-settings and edit-config entries turned off.
      JSLinterFileLevelAnnotation fileLevelErrorCopy = new JSLinterFileLevelAnnotation(fileLevelError.getIcon(),
                                                                                       fileLevelError.getMessage(),
                                                                                       fileLevelError.getSeverity(),
                                                                                       fixes);
      JSLinterEditorNotificationPanel
        .setNotification(myFile.getProject(), linterDescriptor.uniqueName(), myFile.getVirtualFile(), fileLevelErrorCopy);
    }
    else {
      JSLinterEditorNotificationPanel.clearNotification(myFile.getProject(), linterDescriptor.uniqueName(), myFile.getVirtualFile());
    }
  }

  public JSLinterAnnotationsBuilder<T> setHighlightingGranularity(@NotNull JSLinterExternalAnnotator.HighlightingGranularity highlightingGranularity) {
    myHighlightingGranularity = highlightingGranularity;
    return this;
  }
}
