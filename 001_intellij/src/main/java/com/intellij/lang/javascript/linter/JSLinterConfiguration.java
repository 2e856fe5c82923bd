package com.intellij.lang.javascript.linter;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A project's settings of one linter (a project service). Until settings are applied, the state is
 * the default one, found afresh on each call.
 */
public abstract class JSLinterConfiguration<T extends JSLinterState> {
  @NotNull protected final Project myProject;
  @Nullable private T myState;

  protected JSLinterConfiguration(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static <C extends JSLinterConfiguration<?>> C getInstance(@NotNull Project project, @NotNull Class<C> configurationClass) {
    return ServiceManager.getService(project, configurationClass);
  }

  @NotNull
  protected abstract T getDefaultState();

  @NotNull
  public synchronized T getExtendedState() {
    return myState != null ? myState : getDefaultState();
  }

  public synchronized void setExtendedState(@Nullable T state) {
    myState = state;
  }
}
