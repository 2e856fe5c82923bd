/*
 * Shows one settings row: a checkbox that enables the TypeScript service and a "Configure..."
 * button that opens TypeScriptLanguageServiceDialog. The completion, annotation and
 * additional-setting choices live in pending fields. The dialog reads these fields from this panel
 * and overwrites them only when the user confirms. The expected sequence is setDefaultValues to
 * load the stored state, isModified to compare against it, and apply to write back to
 * TypeScriptCompilerSettings and to each additional setting.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServicePanel extends JPanel {
  private final JButton myEditButton;
  private final TypeScriptCompilerSettings mySettings;
  private JBCheckBox myUseService;
  /**
   * The two pending flags are false until setDefaultValues or a confirmed dialog sets them.
   */
  private boolean myUseCompletion;
  private boolean myUseAnnotation;

  private final List<TypeScriptServerServiceSettings> myAdditionalSettings;
  /**
   * A confirmed dialog replaces this map with a new one. setDefaultValues clears and refills
   * whichever map is current, so a map returned earlier by getAdditionalSettingsValues can change
   * or go stale.
   */
  private Map<TypeScriptServerServiceSettings, Boolean> myAdditionalSettingsValues = ContainerUtil.newLinkedHashMap();

  public TypeScriptLanguageServicePanel(@Nullable final Project project,
                                        TypeScriptCompilerSettings settings,
                                        List<TypeScriptServerServiceSettings> additionalSettings) {
    // Places components left to right in the order they are added.
    super(new FlowLayout(FlowLayout.LEFT));
    mySettings = settings;
    myAdditionalSettings = additionalSettings;
    myUseService = new JBCheckBox(JSBundle.message("typescript.use.service.configurable.options.enable"));
    add(myUseService, BorderLayout.CENTER);
    myEditButton = new JButton("Configure...");
    // Keeps the button usable only while the service checkbox is selected.
    myUseService.addChangeListener(el -> myEditButton.setEnabled(myUseService.isSelected()));

    add(myEditButton, BorderLayout.EAST);
    myEditButton.addActionListener(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        TypeScriptLanguageServiceDialog dialog = new TypeScriptLanguageServiceDialog(project, TypeScriptLanguageServicePanel.this, myAdditionalSettings);

        // showAndGet returns true only when the user confirms. On cancel, every pending value
        // stays as it was.
        if (dialog.showAndGet()) {
          myUseCompletion = dialog.isUseCodeCompletion();
          myUseAnnotation = dialog.isUseAnnotation();
          myAdditionalSettingsValues = dialog.getAdditionalSettingsValues();
        }
      }
    });
  }

  public boolean isUseServiceAnnotation() {
    return myUseAnnotation;
  }

  public boolean isUseServiceCompletion() {
    return myUseCompletion;
  }

  public Map<TypeScriptServerServiceSettings, Boolean> getAdditionalSettingsValues() {
    return myAdditionalSettingsValues;
  }

  public void setDefaultValues() {
    myUseService.setSelected(mySettings.isUseService());
    myUseAnnotation = mySettings.isUseServiceAnnotation();
    myUseCompletion = mySettings.isUseServiceCompletion();
    // Sets the button state directly, because setSelected fires no change event when the checkbox
    // already had that value.
    myEditButton.setEnabled(myUseService.isSelected());

    // Rebuilds the map from each setting's stored value, so the map holds exactly one entry per
    // additional setting.
    myAdditionalSettingsValues.clear();
    for (TypeScriptServerServiceSettings setting : myAdditionalSettings) {
      myAdditionalSettingsValues.put(setting, setting.isUseService());
    }
  }

  public boolean isModified() {
    boolean value = mySettings.isUseService() != myUseService.isSelected()
                    || mySettings.isUseServiceCompletion() != myUseCompletion
                    || mySettings.isUseServiceAnnotation() != myUseAnnotation;
    if (value) {
      return true;
    }

    for (TypeScriptServerServiceSettings setting : myAdditionalSettings) {
      // Boolean.TRUE.equals treats a missing or null entry as false. A setting with no entry
      // therefore counts as modified only when its stored value is true.
      if (Boolean.TRUE.equals(myAdditionalSettingsValues.get(setting)) != setting.isUseService()) {
        return true;
      }
    }

    return false;
  }

  public void apply() {
    mySettings.setUseService(myUseService.isSelected());
    mySettings.setUseServiceCompletion(myUseCompletion);
    mySettings.setUseServiceAnnotation(myUseAnnotation);

    myEditButton.setEnabled(myUseService.isSelected());

    for (TypeScriptServerServiceSettings setting : myAdditionalSettings) {
      // Writes false for any setting that has no entry in the pending map.
      setting.setUseService(Boolean.TRUE.equals(myAdditionalSettingsValues.get(setting)));
    }
  }
}
