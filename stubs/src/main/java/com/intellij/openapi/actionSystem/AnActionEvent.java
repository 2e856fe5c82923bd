// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final Presentation myPresentation;

  public AnActionEvent(@NotNull DataContext dataContext, @NotNull Presentation presentation) {
    myDataContext = dataContext;
    myPresentation = presentation;
  }

  @NotNull
  public DataContext getDataContext() {
    return myDataContext;
  }

  @NotNull
  public Presentation getPresentation() {
    return myPresentation;
  }

  @Nullable
  public Project getProject() {
    return CommonDataKeys.PROJECT.getData(myDataContext);
  }

  @Nullable
  public <T> T getData(@NotNull DataKey<T> key) {
    return key.getData(myDataContext);
  }
}
