// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.NotNull;

/** Counts PSI changes of a project. */
public class PsiModificationTracker implements ModificationTracker {
  public static final Service SERVICE = new Service();

  // Counts from 1 as the host's does: no tree is ever at count 0.
  private long myCount = 1;

  @Override
  public long getModificationCount() {
    return myCount;
  }

  public static class Service {
    @NotNull
    public PsiModificationTracker getInstance(@NotNull Project project) {
      synchronized (project) {
        PsiModificationTracker tracker = project.getService(PsiModificationTracker.class);
        if (tracker == null) {
          tracker = new PsiModificationTracker();
          project.registerService(PsiModificationTracker.class, tracker);
        }
        return tracker;
      }
    }
  }
}
