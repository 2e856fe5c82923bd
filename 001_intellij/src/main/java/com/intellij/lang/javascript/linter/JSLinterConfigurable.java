package com.intellij.lang.javascript.linter;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The settings page of one linter.
 */
public abstract class JSLinterConfigurable<T extends JSLinterState> implements Configurable {
  @NotNull protected final Project myProject;
  @NotNull private final Class<? extends JSLinterConfiguration<T>> myConfigurationClass;
  private final boolean myFullModeDialog;

  protected JSLinterConfigurable(@NotNull Project project, @NotNull Class<? extends JSLinterConfiguration<T>> configurationClass,
                                 boolean fullModeDialog) {
    myProject = project;
    myConfigurationClass = configurationClass;
    myFullModeDialog = fullModeDialog;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public JSLinterConfiguration<T> getConfiguration() {
    return JSLinterConfiguration.getInstance(myProject, myConfigurationClass);
  }

  public boolean isFullModeDialog() {
    return myFullModeDialog;
  }
}
