// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.concurrency;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class JobScheduler {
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
