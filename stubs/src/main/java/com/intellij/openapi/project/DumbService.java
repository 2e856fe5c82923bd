// Stand-in for the host IDE's API.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Indexes are built only when {@link #setDumb} says so; work asked to run when smart waits meanwhile. */
public class DumbService {
  private static final DumbService ourInstance = new DumbService();
  private final List<Runnable> myWaiting = new ArrayList<>();
  private boolean myDumb;

  @NotNull
  public static DumbService getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public static boolean isDumb(@NotNull Project project) {
    return getInstance(project).isDumb();
  }

  public synchronized boolean isDumb() {
    return myDumb;
  }

  public void runWhenSmart(@NotNull Runnable runnable) {
    synchronized (this) {
      if (myDumb) {
        myWaiting.add(runnable);
        return;
      }
    }
    runnable.run();
  }

  /** Indexing starts ({@code true}) or ends; at its end the waiting work runs. */
  public void setDumb(boolean dumb) {
    List<Runnable> waiting;
    synchronized (this) {
      myDumb = dumb;
      if (dumb) return;
      waiting = new ArrayList<>(myWaiting);
      myWaiting.clear();
    }
    waiting.forEach(Runnable::run);
  }

  public void runReadActionInSmartMode(@NotNull Runnable runnable) {
    runnable.run();
  }

  public <T> T runReadActionInSmartMode(@NotNull com.intellij.openapi.util.Computable<T> computable) {
    return computable.compute();
  }
}
