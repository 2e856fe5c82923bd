// Stand-in for the host IDE's API.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

/** What a process printed and its exit code. */
public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode;

  public void appendStdout(@NotNull String text) {
    myStdout.append(text);
  }

  public void appendStderr(@NotNull String text) {
    myStderr.append(text);
  }

  @NotNull
  public String getStdout() {
    return myStdout.toString();
  }

  @NotNull
  public String getStderr() {
    return myStderr.toString();
  }

  /**
   * Gives 0 until setExitCode is called, where the platform class gives -1.
   */
  public int getExitCode() {
    return myExitCode;
  }

  public void setExitCode(int exitCode) {
    myExitCode = exitCode;
  }
}
