/*
 * Describes Stylelint to the shared linter framework: its name, the npm package and package.json
 * section it uses, its inspection class and its icon.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.lang.javascript.linter.JSLinterConfigFileUtil;
import com.intellij.lang.javascript.linter.JSLinterDescriptor;
import com.intellij.lang.javascript.linter.JSLinterInspection;
import com.intellij.openapi.project.Project;

import icons.JavaScriptLanguageIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StylelintDescriptor implements JSLinterDescriptor {
  @NotNull
  @Override
  public String uniqueName() {
    return "Stylelint";
  }

  @Nullable
  @Override
  public String packageName() {
    return StylelintConfiguration.PACKAGE_NAME;
  }

  @Nullable
  @Override
  public String packageJsonSectionName() {
    // Same value as PACKAGE_NAME, though written as a separate literal.
    return "stylelint";
  }

  /**
   * True when any of the runner's config file names occurs in the project, so detection here and
   * lookup in the runner share one list.
   */
  @Override
  public boolean hasConfigFiles(@NotNull Project project) {
    return JSLinterConfigFileUtil.findFileInProject(project, StylelintExternalRunner.CONFIG_FILE_NAMES) != null;
  }

  @NotNull
  @Override
  public Class<? extends JSLinterInspection> getInspectionClass() {
    return StylelintInspection.class;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.FileTypes.Stylelint;
  }
}
