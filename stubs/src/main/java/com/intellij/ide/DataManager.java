// Stand-in for the host IDE's API.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.wm.impl.status.IdeStatusBarImpl;
import org.jetbrains.annotations.*;

import java.awt.Component;

public class DataManager {
  private static final DataManager ourInstance = new DataManager();

  @NotNull
  public static DataManager getInstance() {
    return ourInstance;
  }

  /** The project of the status bar that holds the component. */
  @NotNull
  public DataContext getDataContext(@Nullable Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof IdeStatusBarImpl && CommonDataKeys.PROJECT.getName().equals(dataId)) return ((IdeStatusBarImpl)c).getProject();
      }
      return null;
    };
  }

  /** Makes the component answer data requests through the provider. */
  public static void registerDataProvider(@NotNull javax.swing.JComponent component, @NotNull com.intellij.openapi.actionSystem.DataProvider provider) {
    component.putClientProperty(com.intellij.openapi.actionSystem.DataProvider.class, provider);
  }
}
