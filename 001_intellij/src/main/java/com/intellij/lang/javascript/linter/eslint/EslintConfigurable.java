package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class EslintConfigurable extends JSLinterConfigurable<EslintState> {
  public EslintConfigurable(@NotNull Project project, boolean fullModeDialog) {
    super(project, EslintConfiguration.class, fullModeDialog);
  }

  @Override
  public String getDisplayName() {
    return "ESLint";
  }
}
