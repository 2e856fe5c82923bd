/*
 * Settings page for Stylelint that shows the interpreter reference name and the package path as
 * text, and turns them to and from a StylelintState.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.FormBuilder;

import org.jetbrains.annotations.NotNull;

public class StylelintConfigurable extends JSLinterConfigurable<StylelintState> {
  public StylelintConfigurable(@NotNull Project project) {
    super(project, StylelintConfiguration.class, StylelintConfiguration.PACKAGE_NAME);
  }

  @Override
  public String getDisplayName() {
    return "Stylelint";
  }

  @NotNull
  @Override
  protected FormBuilder addFields(@NotNull FormBuilder builder) {
    // No fields beyond those the base class provides.
    return builder;
  }

  @Override
  protected void setState(@NotNull StylelintState state) {
    // The interpreter field holds a reference name, and getState turns it back into a reference
    // with NodeJsInterpreterRef.create, so the two methods round-trip the settings.
    myInterpreterField.setText(state.getInterpreterRef().getReferenceName());
    myPackageField.setText(state.getPackagePath());
  }

  @NotNull
  @Override
  protected StylelintState getState() {
    return new StylelintState(NodeJsInterpreterRef.create(myInterpreterField.getText()), myPackageField.getText());
  }
}
