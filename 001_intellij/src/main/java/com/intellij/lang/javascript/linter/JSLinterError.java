/*
 * A concrete linter error with no fields of its own; because equality compares classes, it never
 * equals a bare JSLinterErrorBase holding the same data.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.HighlightSeverity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterError extends JSLinterErrorBase {
  public JSLinterError(int line, int column, @NotNull String description, @Nullable String code, @Nullable HighlightSeverity severity) {
    super(line, column, description, code, severity);
  }
}
