// Stand-in for the host IDE's API.
package com.intellij.execution.executors;

public class DefaultDebugExecutor {
  public static final String EXECUTOR_ID = "Debug";
}
