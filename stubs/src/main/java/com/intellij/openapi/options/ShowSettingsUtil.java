// Stand-in for the host IDE's API.
package com.intellij.openapi.options;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.*;
import org.w3c.dom.Element;

import javax.swing.JComponent;

/** Opens the settings dialog at a page: the project settings page registered under that display name. */
public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  @NotNull
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  /** Shows the page in a modal dialog: OK applies it, Cancel drops the changes. */
  public void showSettingsDialog(@Nullable Project project, @NotNull String nameToSelect) {
    for (Element element : PluginRegistry.getInstance().getExtensionElements("com.intellij.projectConfigurable")) {
      if (!nameToSelect.equals(element.getAttribute("displayName"))) continue;
      Configurable page = (Configurable)PluginRegistry.newInstance(element.getAttribute("instance"), project);
      JComponent component = page.createComponent();
      page.reset();
      DialogWrapper dialog = new DialogWrapper(project) {
        {
          setTitle(nameToSelect);
          init();
        }

        @Override
        protected JComponent createCenterPanel() {
          return component;
        }
      };
      if (dialog.showAndGet()) page.apply();
    }
  }
}
