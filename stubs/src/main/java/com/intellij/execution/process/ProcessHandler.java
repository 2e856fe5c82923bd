// Stand-in for the host IDE's API.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.*;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.*;

/** Delivers a process's start, output and end to its listeners. */
public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile Integer myExitCode;

  public void addProcessListener(@NotNull ProcessListener listener) {
    myListeners.add(listener);
  }

  public void removeProcessListener(@NotNull ProcessListener listener) {
    myListeners.remove(listener);
  }

  public void startNotify() {
    for (ProcessListener listener : myListeners) listener.startNotified(new ProcessEvent(this, null));
  }

  public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener listener : myListeners) listener.onTextAvailable(event, outputType);
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (myExitCode != null) return;
    myExitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, null, exitCode);
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
    myTerminated.countDown();
  }

  /**
   * Abstract here; in the IDE, destroyProcess is concrete and calls destroyProcessImpl, which
   * subclasses override.
   */
  public abstract void destroyProcess();

  @Nullable
  public abstract OutputStream getProcessInput();

  public boolean isProcessTerminated() {
    return myExitCode != null;
  }

  @Nullable
  public Integer getExitCode() {
    return myExitCode;
  }

  public void waitFor() {
    try {
      myTerminated.await();
    }
    catch (InterruptedException ignored) {
    }
  }

  public boolean waitFor(long timeoutMillis) {
    try {
      return myTerminated.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      return false;
    }
  }
}
