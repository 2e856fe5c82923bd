// Stand-in for the host IDE's API.
package com.intellij.ide.util.scopeChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import org.jetbrains.annotations.*;

/** Chooses one of the host's predefined scopes by name: the project's files or all places. */
public class ScopeChooserCombo extends ComboBox<String> {
  public void init(@NotNull Project project, @Nullable String preselect) {
    removeAllItems();
    addItem("Project Files");
    addItem("All Places");
    if (preselect != null) setSelectedItem(preselect);
  }

  @Nullable
  public String getSelectedScopeName() {
    return (String)getSelectedItem();
  }
}
