// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ServiceKt;
import java.io.*;
import java.util.Set;
import java.util.concurrent.*;

import com.intellij.ide.plugins.ComponentContainer;
import com.intellij.openapi.util.*;

import javax.swing.SwingUtilities;

/** The running application: holds the application components and services of the loaded plugins. */
public class Application extends ComponentContainer {
  public Application() {
    super("application");
  }

  private static final ExecutorService ourPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  public void invokeLater(Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  /** Runs later on the Swing thread unless {@code expired} holds by then. */
  public void invokeLater(Runnable runnable, Condition<?> expired) {
    SwingUtilities.invokeLater(() -> {
      if (!expired.value(null)) runnable.run();
    });
  }

  public Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  public <T> T runReadAction(Computable<T> computation) {
    return computation.compute();
  }

  private final Set<Future<?>> myPooledWork = ConcurrentHashMap.newKeySet();

  public Future<?> executeOnPooledThread(Runnable runnable) {
    myPooledWork.removeIf(Future::isDone);
    Future<?> future = ourPool.submit(runnable);
    myPooledWork.add(future);
    return future;
  }

  /** Waits until the work handed to pooled threads so far (and the work it hands on) has ended. */
  public void waitForPooledWork() throws InterruptedException {
    for (Future<?> future : myPooledWork) {
      try {
        future.get();
      }
      catch (ExecutionException ignored) {
      }
      myPooledWork.remove(future);
    }
    if (!myPooledWork.isEmpty()) waitForPooledWork();
  }

  public boolean isUnitTestMode() {
    return false;
  }

  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  /** Read and write actions run inline here, so every thread has read access. */
  public void assertReadAccessAllowed() {
  }

  public void assertIsDispatchThread() {
  }

  public <T> Future<T> executeOnPooledThread(Callable<T> callable) {
    return ourPool.submit(callable);
  }

  /** Writes the settings components' states. */
  public void saveSettings() {
    try {
      ServiceKt.getStateStore(this).save();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Runs later on the Swing thread, while a dialog of that modality is up too. */
  public void invokeLater(Runnable runnable, ModalityState state) {
    SwingUtilities.invokeLater(runnable);
  }
}
