/*
 * Immutable pair of a Node interpreter reference and a stylelint package path: the configurable
 * edits it, the configuration builds its default, and the runner resolves it.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.javascript.linter.JSLinterState;

import org.jetbrains.annotations.NotNull;

/**
 * The settings Stylelint runs with.
 */
public class StylelintState implements JSLinterState {
  @NotNull private final NodeJsInterpreterRef myInterpreterRef;
  /**
   * Kept as entered; the runner wraps it in a NodePackage, which converts the separators.
   */
  @NotNull private final String myPackagePath;

  public StylelintState(@NotNull NodeJsInterpreterRef interpreterRef, @NotNull String packagePath) {
    myInterpreterRef = interpreterRef;
    myPackagePath = packagePath;
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  @NotNull
  public String getPackagePath() {
    return myPackagePath;
  }
}
