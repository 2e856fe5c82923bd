/*
 * Builds a settings form from the interpreter field, the package field and the fields a subclass
 * adds, and ties it to the project's configuration service. reset fills the form from the stored
 * or default state and snapshots the form's values. isModified compares the current values with
 * that snapshot. apply stores the form's state, forces the package choice and snapshots again.
 * createComponent must run before the other three, because the snapshot reads the panel's
 * components.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.JSLinterPackage;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.FormBuilder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The settings page of one linter: the Node interpreter and the linter package, then the linter's own
 * fields, over the project's configuration of that linter.
 */
public abstract class JSLinterConfigurable<T extends JSLinterState> implements Configurable {
  @NotNull private final Project myProject;
  @NotNull private final Class<? extends JSLinterConfiguration<T>> myConfigurationClass;
  @NotNull private final String myPackageName;
  protected final JTextField myInterpreterField = new JTextField(30);
  protected final JTextField myPackageField = new JTextField(30);
  private JPanel myPanel;
  /**
   * Field and check-box values as last loaded or applied; while this is null, before any reset,
   * isModified reports a change.
   */
  private List<Object> myResetValues;

  protected JSLinterConfigurable(@NotNull Project project,
                                 @NotNull Class<? extends JSLinterConfiguration<T>> configurationClass,
                                 @NotNull String packageName) {
    myProject = project;
    myConfigurationClass = configurationClass;
    myPackageName = packageName;
  }

  /**
   * Adds the linter's own fields below the interpreter and the package.
   */
  @NotNull
  protected abstract FormBuilder addFields(@NotNull FormBuilder builder);

  /**
   * Shows a state in the fields.
   */
  protected abstract void setState(@NotNull T state);

  /**
   * The state the fields hold.
   */
  @NotNull
  protected abstract T getState();

  @NotNull
  private JSLinterConfiguration<T> getConfiguration() {
    // Looked up from the project services on each call rather than cached.
    return JSLinterConfiguration.getInstance(myProject, myConfigurationClass);
  }

  @Override
  public JComponent createComponent() {
    myPanel = addFields(FormBuilder.createFormBuilder()
                          .addLabeledComponent("Node interpreter:", myInterpreterField)
                          .addLabeledComponent(getDisplayName() + " package:", myPackageField)).getPanel();
    return myPanel;
  }

  @Override
  public void reset() {
    setState(getConfiguration().getExtendedState());
    myResetValues = getValues();
  }

  @Override
  public boolean isModified() {
    return !getValues().equals(myResetValues);
  }

  @Override
  public void apply() {
    // The state goes to the configuration before the package is forced, and the snapshot is
    // retaken last so the page reads as unmodified right after apply.
    getConfiguration().setExtendedState(getState());
    new JSLinterPackage(myProject, myPackageName).force(NodeJsInterpreterRef.create(myInterpreterField.getText()), myPackageField.getText());
    myResetValues = getValues();
  }

  /**
   * What the page's text fields and check boxes hold, in their order.
   */
  @NotNull
  private List<Object> getValues() {
    List<Object> values = new ArrayList<>();
    // Only the panel's direct children are read, and labels are neither text components nor
    // buttons, so they are skipped; the list is compared by position, so the form's order matters.
    for (Component component : myPanel.getComponents()) {
      if (component instanceof JTextComponent) values.add(((JTextComponent)component).getText());
      if (component instanceof AbstractButton) values.add(((AbstractButton)component).isSelected());
    }
    return values;
  }
}
