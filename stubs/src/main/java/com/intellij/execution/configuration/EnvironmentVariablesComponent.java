// Stand-in for the host IDE's API.
package com.intellij.execution.configuration;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.BorderLayout;
import java.util.*;

/** Environment variables as {@code NAME=value;NAME2=value2}, and whether the parent environment is passed on. */
public class EnvironmentVariablesComponent extends JPanel {
  private final JTextField myTextField = new JTextField(30);
  private final JCheckBox myPassParentEnvs = new JCheckBox("Include parent environment variables", true);

  public EnvironmentVariablesComponent() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myPassParentEnvs, BorderLayout.SOUTH);
  }

  @NotNull
  public Map<String, String> getEnvs() {
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : myTextField.getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    return envs;
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    StringBuilder text = new StringBuilder();
    envs.forEach((name, value) -> text.append(text.length() > 0 ? ";" : "").append(name).append('=').append(value));
    myTextField.setText(text.toString());
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs.isSelected();
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs.setSelected(passParentEnvs);
  }
}
