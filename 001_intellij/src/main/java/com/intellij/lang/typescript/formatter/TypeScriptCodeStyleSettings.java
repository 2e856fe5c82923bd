package com.intellij.lang.typescript.formatter;

import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * Settings for TypeScript files, stored under their own tag.
 */
public class TypeScriptCodeStyleSettings extends JSCodeStyleSettings {
  public TypeScriptCodeStyleSettings(final CodeStyleSettings container) {
    super("TypeScriptCodeStyleSettings", container);
  }
}
