/*
 * The ESLint settings page. Beneath the shared interpreter and package fields it adds a check box
 * for a custom config file, that file's path, an additional rules directory and extra options. It
 * converts between these fields and EslintState in both directions.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class EslintConfigurable extends JSLinterConfigurable<EslintState> {
  private final JCheckBox myCustomConfigFileUsed = new JCheckBox("Configuration file:");
  private final JTextField myCustomConfigFilePath = new JTextField(30);
  private final JTextField myAdditionalRulesDirPath = new JTextField(30);
  private final JTextField myExtraOptions = new JTextField(30);

  public EslintConfigurable(@NotNull Project project) {
    super(project, EslintConfiguration.class, EslintUtil.PACKAGE_NAME);
  }

  @Override
  public String getDisplayName() {
    // Also names the package field ("ESLint package:") and is the page name the edit-settings
    // action selects.
    return "ESLint";
  }

  @NotNull
  @Override
  protected FormBuilder addFields(@NotNull FormBuilder builder) {
    // The check box sits on its own row above the path field; the order here sets the order of the
    // values the base class compares.
    return builder.addComponent(myCustomConfigFileUsed).addComponent(myCustomConfigFilePath)
      .addLabeledComponent("Additional rules directory:", myAdditionalRulesDirPath)
      .addLabeledComponent("Extra eslint options:", myExtraOptions);
  }

  @Override
  protected void setState(@NotNull EslintState state) {
    myInterpreterField.setText(state.getInterpreterRef().getReferenceName());
    myPackageField.setText(state.getEslintPackagePath());
    myCustomConfigFileUsed.setSelected(state.isCustomConfigFileUsed());
    myCustomConfigFilePath.setText(state.getCustomConfigFilePath());
    myAdditionalRulesDirPath.setText(state.getAdditionalRulesDirPath());
    myExtraOptions.setText(state.getExtraOptions());
  }

  @NotNull
  @Override
  protected EslintState getState() {
    // Builds a new state object on each call from the current field contents, interpreter
    // reference included.
    return new EslintState(NodeJsInterpreterRef.create(myInterpreterField.getText()), myPackageField.getText(), myCustomConfigFileUsed.isSelected(),
                           myCustomConfigFilePath.getText(), myAdditionalRulesDirPath.getText(), myExtraOptions.getText());
  }
}
