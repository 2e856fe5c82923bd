/*
 * Links a language-service process to the tool window. Connecting attaches the process to a
 * console fetched or created under myName, and disconnecting removes that console. isConnected
 * reports which of the two happened last.
 */
package com.intellij.lang.javascript.service;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a service process's output in a console of the tool window, named by myName.
 */
public class JSLanguageServiceProcessConnector implements JSLanguageServiceQueue.ProcessConnector {
  @NotNull private final String myName;
  @NotNull private final JSLanguageServiceToolWindowManager myManager;
  /**
   * Volatile, so that a read from another thread sees the latest connect or disconnect.
   */
  private volatile boolean myConnected;

  public JSLanguageServiceProcessConnector(@NotNull String name, @NotNull JSLanguageServiceToolWindowManager manager) {
    myName = name;
    myManager = manager;
  }

  @Override
  public void connectToProcessHandler(@NotNull ProcessHandler processHandler) {
    myManager.getOrCreateConsole(myName).attachToProcess(processHandler);
    myConnected = true;
  }

  @Override
  public void disconnectFromProcessHandler() {
    myManager.removeConsole(myName);
    myConnected = false;
  }

  @Override
  public boolean isConnected() {
    return myConnected;
  }
}
