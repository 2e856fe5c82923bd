/*
 * A project service that holds ESLint settings and detects defaults when none were applied.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.javascript.nodejs.util.JSLinterPackage;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class EslintConfiguration extends JSLinterConfiguration<EslintState> {
  public EslintConfiguration(@NotNull Project project) {
    super(project);
  }

  @NotNull
  public static EslintConfiguration getInstance(@NotNull Project project) {
    // Shorthand for the generic lookup with this class.
    return getInstance(project, EslintConfiguration.class);
  }

  /**
   * The interpreter and package found for "eslint", no custom config, rules dir or options.
   */
  @NotNull
  @Override
  protected EslintState getDefaultState() {
    JSLinterPackage linterPackage = new JSLinterPackage(myProject, EslintUtil.PACKAGE_NAME);
    // Detection runs on every call, since the base class recomputes the default each time no state
    // is set.
    linterPackage.detect();
    // The custom config is off, and the custom config path, rules directory and options are blank.
    return new EslintState(linterPackage.getInterpreter(), linterPackage.getPackagePath(), false, "", "", "");
  }
}
