// Stand-in for the host IDE's API.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

import javax.swing.*;
import java.util.*;

/** The tool windows of one project, by id. */
public class ToolWindowManager {
  private final Map<String, ToolWindow> myToolWindows = new LinkedHashMap<>();

  @NotNull
  public static synchronized ToolWindowManager getInstance(@NotNull Project project) {
    ToolWindowManager manager = project.getService(ToolWindowManager.class);
    if (manager == null) {
      manager = new ToolWindowManager();
      project.registerService(ToolWindowManager.class, manager);
    }
    return manager;
  }

  @NotNull
  public synchronized ToolWindow registerToolWindow(@NotNull String id, @NotNull JComponent component, @Nullable Icon icon) {
    ToolWindow toolWindow = new ToolWindow(id, component, icon);
    // A repeated id silently replaces the earlier window; the platform throws instead.
    myToolWindows.put(id, toolWindow);
    return toolWindow;
  }

  public synchronized void unregisterToolWindow(@NotNull String id) {
    myToolWindows.remove(id);
  }

  @Nullable
  public synchronized ToolWindow getToolWindow(@NotNull String id) {
    return myToolWindows.get(id);
  }
}
