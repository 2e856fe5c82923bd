/*
 * Shows a modal dialog with a checkbox for service completion, one for service annotation, and one
 * for each additional server service setting. Every checkbox starts from the panel's pending
 * values. The constructor lays out the checkboxes with a FormBuilder and calls init() last. After
 * the dialog closes, the caller reads the user's choices through the three getters.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServiceDialog extends DialogWrapper {

  private final JBCheckBox myCodeCompletion;
  private final JBCheckBox myAnnotation;
  private final JPanel myPanel;
  /**
   * Holds one checkbox per entry of the list passed to the constructor, in that list's order, so
   * getAdditionalSettingsValues returns its entries in the same order.
   */
  private final Map<TypeScriptServerServiceSettings, JBCheckBox> myServiceCheckboxes;

  protected TypeScriptLanguageServiceDialog(@Nullable Project project,
                                            TypeScriptLanguageServicePanel settings,
                                            @NotNull List<TypeScriptServerServiceSettings> additionalSettings) {
    super(project);
    myCodeCompletion = new JBCheckBox(JSBundle.message("typescript.compiler.configurable.service.use.completion"));
    myAnnotation = new JBCheckBox(JSBundle.message("typescript.compiler.configurable.service.use.annotation"));
    setTitle(JSBundle.message("typescript.compiler.configurable.service.title"));

    FormBuilder builder = FormBuilder.createFormBuilder();
    builder.addComponent(myCodeCompletion);
    builder.addComponent(myAnnotation);

    myCodeCompletion.setSelected(settings.isUseServiceCompletion());
    myAnnotation.setSelected(settings.isUseServiceAnnotation());

    Map<TypeScriptServerServiceSettings, Boolean> additionalValues = settings.getAdditionalSettingsValues();
    myServiceCheckboxes = ContainerUtil.newLinkedHashMap();
    for (TypeScriptServerServiceSettings additionalSetting : additionalSettings) {
      final JBCheckBox checkBox = new JBCheckBox(additionalSetting.getTitle());
      // Starts from the setting's stored value. The next lines replace it with the panel's pending
      // value when the panel has an entry for this setting. For example, a setting stored as true
      // that the panel holds as false from an earlier confirmed dialog shows unchecked.
      checkBox.setSelected(additionalSetting.isUseService());
      myServiceCheckboxes.put(additionalSetting, checkBox);
      if (additionalValues.containsKey(additionalSetting)) {
        checkBox.setSelected(additionalValues.get(additionalSetting));
      }
      builder.addComponent(checkBox);
    }
    myPanel = builder.getPanel();

    // Runs after myPanel is assigned, because DialogWrapper's init builds the content through
    // createCenterPanel and would otherwise receive null.
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  public boolean isUseAnnotation() {
    return myAnnotation.isSelected();
  }


  public boolean isUseCodeCompletion() {
    return myCodeCompletion.isSelected();
  }

  /**
   * Builds a new map on each call from the checkboxes' current states, so later changes to the
   * returned map do not reach the dialog.
   */
  public Map<TypeScriptServerServiceSettings, Boolean> getAdditionalSettingsValues() {
    Map<TypeScriptServerServiceSettings, Boolean> result = ContainerUtil.newLinkedHashMap();

    for (Map.Entry<TypeScriptServerServiceSettings, JBCheckBox> entry : myServiceCheckboxes.entrySet()) {
      result.put(entry.getKey(), entry.getValue().isSelected());
    }
    return result;
  }
}
