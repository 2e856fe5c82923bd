/*
 * Connects ESLint to the editor's external-annotation pass. annotate runs the linter on the input,
 * and apply turns the result into highlights in the file. The configurable, configuration and
 * inspection classes returned here tell the shared base class where ESLint's settings live and
 * which inspection's severity and switches govern the warnings.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterAnnotationsBuilder;
import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.JSLinterExternalAnnotator;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterInspection;
import com.intellij.lang.javascript.linter.JSLinterStandardFixes;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs ESLint on JavaScript files and turns its output into editor annotations.
 */
public class EslintExternalAnnotator extends JSLinterExternalAnnotator<EslintState> {
  public EslintExternalAnnotator() {
    super(true);
  }

  @NotNull
  @Override
  protected JSLinterConfigurable<EslintState> createSettingsConfigurable(@NotNull Project project) {
    return new EslintConfigurable(project);
  }

  @Override
  protected Class<? extends JSLinterConfiguration<EslintState>> getConfigurationClass() {
    return EslintConfiguration.class;
  }

  @Override
  protected Class<? extends JSLinterInspection> getInspectionClass() {
    return EslintInspection.class;
  }

  @Override
  protected boolean acceptPsiFile(@NotNull PsiFile file) {
    // Every file handed to this annotator is accepted; no file type is filtered out at this level.
    return true;
  }

  @Nullable
  @Override
  public JSLinterAnnotationResult<EslintState> annotate(@NotNull JSLinterInput<EslintState> input) {
    // A fresh runner is made for each call and passed whether this is a live editor pass. The
    // second argument is false here, where EslintFixAction passes true to have ESLint rewrite the
    // file.
    return new EsLintExternalRunner(isOnTheFly(), false).execute(input);
  }

  @Override
  public void apply(@NotNull PsiFile file, @Nullable JSLinterAnnotationResult<EslintState> annotationResult,
                    @NotNull AnnotationHolder holder) {
    // Messages get the "ESLint: " prefix. They are tied to the inspection's highlight key, so its
    // severity applies, and they come with the standard linter fixes and a freshly built settings
    // configurable.
    new JSLinterAnnotationsBuilder<>(file, annotationResult, holder, JSLinterInspection.getHighlightDisplayKeyByClass(getInspectionClass()),
                                     createSettingsConfigurable(file.getProject()), "ESLint: ", getInspectionClass(),
                                     JSLinterStandardFixes.DEFAULT).apply();
  }
}
