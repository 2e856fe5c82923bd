/*
 * Runs Stylelint over stylesheet files and turns its output into editor annotations. The base
 * annotator calls acceptPsiFile to filter files, annotate to run the external Stylelint runner
 * with this instance's on-the-fly flag, and apply to turn the result into highlights. Settings,
 * configuration and inspection classes are supplied through the overrides so the shared linter
 * framework can find them. The default constructor serves editor highlighting, while the shared
 * static instance is built with the flag off for batch inspection.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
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
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Locale;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StylelintExternalAnnotator extends JSLinterExternalAnnotator<StylelintState> {
  /**
   * Shared instance with on-the-fly turned off, passed on to the runner as false for batch
   * inspection runs.
   */
  public static final StylelintExternalAnnotator INSTANCE_FOR_BATCH_INSPECTION = new StylelintExternalAnnotator(false);

  /**
   * Extensions checked in lower case against this set; files of the plain CSS file type skip the
   * check.
   */
  private static final Set<String> STYLELINT_SUPPORTED_FORMATS = ContainerUtil.set("css", "less", "scss", "pcss");

  public StylelintExternalAnnotator() {
    super(true);
  }

  public StylelintExternalAnnotator(boolean onTheFly) {
    super(onTheFly);
  }

  @Override
  protected @NotNull JSLinterConfigurable<StylelintState> createSettingsConfigurable(@NotNull Project project) {
    return new StylelintConfigurable(project);
  }

  @Override
  protected Class<? extends JSLinterConfiguration<StylelintState>> getConfigurationClass() {
    return StylelintConfiguration.class;
  }

  @Override
  protected Class<? extends JSLinterInspection> getInspectionClass() {
    return StylelintInspection.class;
  }

  @Override
  public @Nullable Icon getFileLevelAnnotationDefaultIcon() {
    return JavaScriptLanguageIcons.FileTypes.Stylelint;
  }

  @Override
  protected boolean acceptPsiFile(@NotNull final PsiFile file) {
    return file instanceof StylesheetFile && isSupportedFormat(file);
  }

  @Override
  public @Nullable JSLinterAnnotationResult<StylelintState> annotate(@NotNull JSLinterInput<StylelintState> input) {
    // A new runner is made for each call, carrying whether this run is on the fly.
    return new StylelintExternalRunner(isOnTheFly()).execute(input);
  }

  @Override
  public void apply(@NotNull final PsiFile file,
                    @Nullable final JSLinterAnnotationResult<StylelintState> annotationResult,
                    @NotNull final AnnotationHolder holder) {

    // The key is looked up from the inspection class so highlights follow that inspection's
    // severity settings.
    final HighlightDisplayKey inspectionKey = JSLinterInspection.getHighlightDisplayKeyByClass(getInspectionClass());

    // Every message is prefixed with the localized Stylelint label and a space.
    final String prefix = CssBundle.message("css.stylelint.message.prefix") + " ";

    StylelintConfigurable configurable = new StylelintConfigurable(file.getProject());

    new JSLinterAnnotationsBuilder<>(file,
                                                     annotationResult,
                                                     holder,
                                                     inspectionKey,
                                                     configurable,
                                                     prefix,
                                                     getInspectionClass(),
                                                     JSLinterStandardFixes.DEFAULT)
      .setHighlightingGranularity(HighlightingGranularity.element).apply();
  }

  /**
   * A file with no virtual file, such as one held only in memory, is never linted.
   */
  private static boolean isSupportedFormat(final PsiFile file) {
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) return false;
    // Files of the plain CSS file type are accepted whatever their extension.
    if (file.getFileType() == CssFileType.INSTANCE) return true;
    final String extension = virtualFile.getExtension();
    // Lower-casing in Locale.US makes "main.SCSS" match "scss" under any default locale.
    return extension != null && STYLELINT_SUPPORTED_FORMATS.contains(extension.toLowerCase(Locale.US));
  }
}
