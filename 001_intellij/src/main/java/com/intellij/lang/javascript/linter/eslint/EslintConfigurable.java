package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.javascript.linter.JSLinterConfigurable;

public class EslintConfigurable extends JSLinterConfigurable<EslintState> {
  @Override
  public String getDisplayName() {
    return "ESLint";
  }
}
