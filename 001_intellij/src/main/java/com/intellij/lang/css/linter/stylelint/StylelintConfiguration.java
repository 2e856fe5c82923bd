/*
 * Project configuration for Stylelint whose default state comes from detecting the stylelint
 * package and a Node interpreter.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.util.JSLinterPackage;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class StylelintConfiguration extends JSLinterConfiguration<StylelintState> {
  public static final String PACKAGE_NAME = "stylelint";

  public StylelintConfiguration(@NotNull Project project) {
    super(project);
  }

  /**
   * The interpreter and package found for "stylelint".
   */
  @NotNull
  @Override
  protected StylelintState getDefaultState() {
    JSLinterPackage linterPackage = new JSLinterPackage(myProject, PACKAGE_NAME);
    // detect() is called before the getters are read, so the default state reflects what it found.
    linterPackage.detect();
    return new StylelintState(linterPackage.getInterpreter(), linterPackage.getPackagePath());
  }
}
