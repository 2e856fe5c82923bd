package com.intellij.lang.javascript.formatter;

import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * Settings for ECMAScript 4 files, stored under their own tag.
 */
public class ECMA4CodeStyleSettings extends JSCodeStyleSettings {
  public ECMA4CodeStyleSettings(final CodeStyleSettings container) {
    super("ECMA4CodeStyleSettings", container);
  }
}
