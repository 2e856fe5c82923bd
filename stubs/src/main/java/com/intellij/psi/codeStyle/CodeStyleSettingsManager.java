// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The project's code style. */
public class CodeStyleSettingsManager {
  /**
   * Fixed in this stub, while the IDE's manager can switch to temporary settings.
   */
  private final CodeStyleSettings myCurrentSettings = new CodeStyleSettings();

  @NotNull
  public static CodeStyleSettingsManager getInstance(@NotNull Project project) {
    return project.getService(CodeStyleSettingsManager.class, CodeStyleSettingsManager::new);
  }

  @NotNull
  public CodeStyleSettings getCurrentSettings() {
    return myCurrentSettings;
  }
}
