// Stand-in for the host IDE's API.
package com.intellij.database.view.editors;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class DatabaseEditorBaseEx implements Disposable {
  @NotNull
  public abstract JComponent getComponent();

  @NotNull
  public abstract JComponent getPreferredFocusedComponent();

  @Override
  public void dispose() {
  }
}
