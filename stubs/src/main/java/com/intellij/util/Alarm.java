// Stand-in for the host IDE's API.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.util.concurrent.*;

/** Runs requests after a delay, on a pooled thread or the Swing thread, until it is disposed. */
public class Alarm implements Disposable {
  public enum ThreadToUse {SWING_THREAD, POOLED_THREAD}

  private final ThreadToUse myThreadToUse;
  /**
   * Each alarm owns one daemon thread here, whereas the IDE's Alarm schedules its requests on a
   * shared application executor.
   */
  private final ScheduledExecutorService myExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });
  private volatile boolean myDisposed;

  public Alarm(@NotNull ThreadToUse threadToUse, @NotNull Disposable parent) {
    myThreadToUse = threadToUse;
    Disposer.register(parent, this);
  }

  public void addRequest(@NotNull Runnable request, long delayMillis) {
    if (myDisposed) return;
    Runnable run = myThreadToUse == ThreadToUse.SWING_THREAD ? () -> SwingUtilities.invokeLater(request) : request;
    myExecutor.schedule(() -> {
      if (!myDisposed) run.run();
    }, delayMillis, TimeUnit.MILLISECONDS);
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    myExecutor.shutdownNow();
  }
}
