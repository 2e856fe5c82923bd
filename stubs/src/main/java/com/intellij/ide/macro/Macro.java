// Stand-in for the host IDE's API.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

/** A "$Name$" placeholder in a setting, expanded from the data context. */
public abstract class Macro {
  public static class ExecutionCancelledException extends Exception {
  }

  @NotNull
  public abstract String getName();

  @Nullable
  public abstract String expand(@NotNull DataContext dataContext) throws ExecutionCancelledException;

  @Nullable
  protected static Project getProject(@NotNull DataContext dataContext) {
    return CommonDataKeys.PROJECT.getData(dataContext);
  }
}
