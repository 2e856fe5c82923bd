/*
 * An immutable snapshot of the user's ESLint settings: the Node interpreter and ESLint package
 * path to use, whether a custom config file is used and its path, an extra rules folder, and extra
 * command-line options. Paths are kept as raw strings. Checking them is left to the code that
 * builds a run, as EslintPackage does for the package path.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.javascript.linter.JSLinterState;

import org.jetbrains.annotations.NotNull;

/**
 * The settings ESLint runs with.
 */
public class EslintState implements JSLinterState {
  @NotNull private final NodeJsInterpreterRef myInterpreterRef;
  @NotNull private final String myEslintPackagePath;
  /**
   * Kept apart from the path, so a path can stay stored while this flag is off.
   */
  private final boolean myCustomConfigFileUsed;
  @NotNull private final String myCustomConfigFilePath;
  @NotNull private final String myAdditionalRulesDirPath;
  /**
   * Stored as a single string, not split into separate options.
   */
  @NotNull private final String myExtraOptions;

  public EslintState(@NotNull NodeJsInterpreterRef interpreterRef, @NotNull String eslintPackagePath, boolean customConfigFileUsed,
                     @NotNull String customConfigFilePath, @NotNull String additionalRulesDirPath, @NotNull String extraOptions) {
    myInterpreterRef = interpreterRef;
    myEslintPackagePath = eslintPackagePath;
    myCustomConfigFileUsed = customConfigFileUsed;
    myCustomConfigFilePath = customConfigFilePath;
    myAdditionalRulesDirPath = additionalRulesDirPath;
    myExtraOptions = extraOptions;
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  @NotNull
  public String getEslintPackagePath() {
    return myEslintPackagePath;
  }

  public boolean isCustomConfigFileUsed() {
    return myCustomConfigFileUsed;
  }

  @NotNull
  public String getCustomConfigFilePath() {
    return myCustomConfigFilePath;
  }

  @NotNull
  public String getAdditionalRulesDirPath() {
    return myAdditionalRulesDirPath;
  }

  @NotNull
  public String getExtraOptions() {
    return myExtraOptions;
  }
}
