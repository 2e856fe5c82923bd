// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.execution.executors;

public class DefaultDebugExecutor {
  public static final String EXECUTOR_ID = "Debug";
}
