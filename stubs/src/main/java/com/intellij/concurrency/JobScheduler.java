// Stand-in for the host IDE's API.
package com.intellij.concurrency;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.*;

public class JobScheduler {
  /**
   * All tasks share one daemon thread here; IntelliJ's scheduler runs them on pooled threads.
   */
  private static final ScheduledExecutorService ourScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "JobScheduler");
    thread.setDaemon(true);
    return thread;
  });

  @NotNull
  public static ScheduledExecutorService getScheduler() {
    return ourScheduler;
  }
}
