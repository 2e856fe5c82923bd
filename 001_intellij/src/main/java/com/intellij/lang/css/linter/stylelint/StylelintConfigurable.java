package com.intellij.lang.css.linter.stylelint;

import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class StylelintConfigurable extends JSLinterConfigurable<StylelintState> {
  public StylelintConfigurable(@NotNull Project project, boolean fullModeDialog) {
  }

  @Override
  public String getDisplayName() {
    return "Stylelint";
  }
}
