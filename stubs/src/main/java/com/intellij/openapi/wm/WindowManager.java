// Stand-in for the host IDE's API.
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.status.IdeStatusBarImpl;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One status bar per open project. */
public class WindowManager {
  private final Map<Project, IdeStatusBarImpl> myStatusBars = new ConcurrentHashMap<>();

  @NotNull
  public static WindowManager getInstance() {
    return ApplicationManager.getApplication().getService(WindowManager.class, WindowManager::new);
  }

  @NotNull
  public StatusBar getStatusBar(@NotNull Project project) {
    // Never null here, unlike the platform, which gives null for a project without a frame.
    return myStatusBars.computeIfAbsent(project, IdeStatusBarImpl::new);
  }
}
