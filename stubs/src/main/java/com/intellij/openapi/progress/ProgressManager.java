// Stand-in for the host IDE's API.
package com.intellij.openapi.progress;

import org.jetbrains.annotations.NotNull;

/** Nothing is cancelled from outside here: the check only honours an interrupted thread. */
public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();

  public static ProgressManager getInstance() {
    return ourInstance;
  }

  /** No task runs under a progress window here. */
  public ProgressIndicator getProgressIndicator() {
    return null;
  }

  public static void checkCanceled() throws ProcessCanceledException {
    if (Thread.currentThread().isInterrupted()) throw new ProcessCanceledException();
  }

  /** Runs the task on the calling thread, then its success or error callback, then its finish callback. */
  public void run(@NotNull Task task) {
    try {
      task.run(ProgressManager::checkCanceled);
      task.onSuccess();
    }
    catch (Throwable e) {
      task.onThrowable(e);
    }
    finally {
      task.onFinished();
    }
  }
}
