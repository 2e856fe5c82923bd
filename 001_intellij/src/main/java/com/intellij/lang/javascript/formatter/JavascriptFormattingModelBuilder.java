package com.intellij.lang.javascript.formatter;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the formatting model of JavaScript and its dialects.
 */
public class JavascriptFormattingModelBuilder {
  /**
   * The dialect's own settings: TypeScript and ECMA4 have theirs, any other dialect the base ones.
   */
  @NotNull
  public static JSCodeStyleSettings getCustomSettings(@NotNull CodeStyleSettings settings, @Nullable Language dialect) {
    return settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(dialect));
  }
}
