/*
 * Describes ESLint to the shared linter framework: the name it goes by, the npm package and the
 * package.json section that can hold its settings, the inspection class its warnings are reported
 * under, and its icon. hasConfigFiles answers true as soon as any project file carries one of
 * EslintUtil's config names.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.javascript.linter.JSLinterConfigFileUtil;
import com.intellij.lang.javascript.linter.JSLinterDescriptor;
import com.intellij.lang.javascript.linter.JSLinterInspection;
import com.intellij.openapi.project.Project;

import icons.JavaScriptLanguageIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EslintDescriptor implements JSLinterDescriptor {
  @NotNull
  @Override
  public String uniqueName() {
    return "ESLint";
  }

  @Nullable
  @Override
  public String packageName() {
    return EslintUtil.PACKAGE_NAME;
  }

  @Nullable
  @Override
  public String packageJsonSectionName() {
    return "eslintConfig";
  }

  @Override
  public boolean hasConfigFiles(@NotNull Project project) {
    // A null result means no file with any of the config names was found, so the project counts as
    // having no ESLint config.
    return JSLinterConfigFileUtil.findFileInProject(project, EslintUtil.CONFIG_FILE_NAMES) != null;
  }

  @NotNull
  @Override
  public Class<? extends JSLinterInspection> getInspectionClass() {
    return EslintInspection.class;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.FileTypes.Eslint;
  }
}
