// Stand-in for the host IDE's API.
package com.intellij.webcore.util;

import com.intellij.execution.process.*;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

/** Collects a process's output lines; {@link #run()} waits for the process to end. */
public class ProcessOutputCatcher implements Runnable {
  private final BaseOSProcessHandler myHandler;
  private final ProcessOutput myOutput = new ProcessOutput();

  public ProcessOutputCatcher(@NotNull BaseOSProcessHandler handler) {
    myHandler = handler;
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        synchronized (myOutput) {
          if (outputType == ProcessOutputTypes.STDERR) myOutput.appendStderr(event.getText());
          else if (outputType == ProcessOutputTypes.STDOUT) myOutput.appendStdout(event.getText());
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        myOutput.setExitCode(event.getExitCode());
      }
    });
  }

  public void startNotify() {
    myHandler.startNotify();
  }

  @Override
  public void run() {
    myHandler.waitFor();
  }

  @NotNull
  public ProcessOutput getOutput() {
    synchronized (myOutput) {
      return myOutput;
    }
  }
}
