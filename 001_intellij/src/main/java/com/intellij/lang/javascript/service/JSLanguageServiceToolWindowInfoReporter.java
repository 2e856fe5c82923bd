/*
 * Implements the queue's reporter by forwarding everything to one tool window manager. Error lines
 * go to the console named after the service, which is created on first use. The process name
 * becomes the manager's name on the dispatch thread. Current errors go to the current-file panel
 * or the project panel, chosen by the flag fixed at construction.
 */
package com.intellij.lang.javascript.service;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports a service to its tool window: errors to the service's console, its name to the window,
 * its current errors to the errors panel (the project one when isProjectErrors).
 */
public class JSLanguageServiceToolWindowInfoReporter implements JSLanguageServiceQueue.ServiceInfoReporter {
  @NotNull private final Project myProject;
  @NotNull private final String myServiceName;
  @NotNull private final JSLanguageServiceToolWindowManager myManager;
  private final boolean myIsProjectErrors;

  public JSLanguageServiceToolWindowInfoReporter(@NotNull Project project,
                                                 @NotNull String serviceName,
                                                 @NotNull JSLanguageServiceToolWindowManager manager,
                                                 boolean isProjectErrors) {
    myProject = project;
    myServiceName = serviceName;
    myManager = manager;
    myIsProjectErrors = isProjectErrors;
  }

  @NotNull
  @Override
  public String getServiceName() {
    return myServiceName;
  }

  @Override
  public void logError(@NotNull String error) {
    // The trailing newline keeps each error on its own console line; the manager adds the
    // console's tab once the window exists.
    myManager.getOrCreateConsole(myServiceName).print(error + "\n", ConsoleViewContentType.ERROR_OUTPUT);
  }

  @Override
  public void setProcess(@Nullable String process) {
    // Deferred to the dispatch thread and skipped once the project is disposed, since the queue
    // calls this from its worker thread.
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!myProject.isDisposed()) myManager.setName(process);
    });
  }

  @Override
  public void logCurrentErrors(@NotNull List<JSLanguageServiceAnnotationResult> errors) {
    // The manager itself moves the update to the dispatch thread.
    myManager.logCurrentErrors(errors, myIsProjectErrors);
  }
}
