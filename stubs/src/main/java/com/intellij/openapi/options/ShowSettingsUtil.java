// Stand-in for the host IDE's API.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

/** Opens the host's settings dialog at a page; the dialog itself is the host's and is not rebuilt. */
public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  @NotNull
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  public void showSettingsDialog(@Nullable Project project, @NotNull String nameToSelect) {
  }
}
