// Stand-in for the host IDE's API.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Runs what waits for the project's initialisation once the launcher has opened it. */
public class StartupManager {
  private final List<Runnable> myWaiting = new ArrayList<>();
  private boolean myInitialized;

  @NotNull
  public static StartupManager getInstance(@NotNull Project project) {
    return project.getService(StartupManager.class, StartupManager::new);
  }

  public void runWhenProjectIsInitialized(@NotNull Runnable action) {
    synchronized (myWaiting) {
      if (!myInitialized) {
        myWaiting.add(action);
        return;
      }
    }
    action.run();
  }

  /** Called by the launcher when the project is open: runs the actions that waited, in order. */
  public void projectInitialized() {
    List<Runnable> actions;
    synchronized (myWaiting) {
      myInitialized = true;
      actions = new ArrayList<>(myWaiting);
      myWaiting.clear();
    }
    actions.forEach(Runnable::run);
  }
}
