// Stand-in for the host IDE's API.
package com.intellij.openapi.progress;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

public abstract class Task {
  private final String myTitle;

  /**
   * The project argument is dropped here, unlike the IDE's Task, which keeps it for getProject.
   */
  protected Task(@Nullable Project project, @NotNull String title) {
    myTitle = title;
  }

  public abstract void run(@NotNull ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onThrowable(@NotNull Throwable error) {
    Logger.getInstance(Task.class).error(myTitle, error);
  }

  public void onFinished() {
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title) {
      super(project, title);
    }
  }
}
