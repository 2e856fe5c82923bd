/*
 * Owns one lazily created JSLanguageServiceQueue per project and keeps it alive. myService is read
 * without locking for speed, but is created, replaced and cleared under myLock. When locks are
 * taken, read access comes first and myLock second. initialize() runs a one-time setup that starts
 * a self-rescheduling alive check and sets up the tool window. getProcess() creates the queue on
 * demand, and runs that same setup first if it has not happened yet. The alive check counts
 * failures and terminates a queue in ERROR_OR_TIMEOUT. It also moves to a longer interval after
 * repeated failures. terminateStartedProcess and disposeQueue drop the queue, so the next
 * getProcess() builds a fresh one.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.util.Alarm;
import com.intellij.util.ThreeState;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSLanguageServiceBase implements JSLanguageService, Disposable {
  /**
   * The check runs every 5 seconds normally and every 60 seconds once the failure count exceeds 5,
   * which means from the sixth failure on.
   */
  protected static final long ALIVE_CHECK_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
  protected static final long ALIVE_CHECK_LONG_TIMEOUT = TimeUnit.SECONDS.toMillis(60);

  protected static final int ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING = 5;


  @NotNull
  protected final Project myProject;
  @Nullable
  protected final JSLanguageServiceToolWindowManager myToolWindowManager;
  /**
   * Goes up when a queue is found in ERROR_OR_TIMEOUT, or when no queue exists and
   * myCanStartProcess is NO. Reset to 0 by a STARTED queue or by resetState().
   */
  protected final AtomicLong myFailCount = new AtomicLong();
  @NotNull
  protected final Alarm myCheckAliveAlarm;
  @NotNull
  protected volatile ThreeState myCanStartProcess = ThreeState.UNSURE;
  @NotNull
  protected volatile JSLanguageServiceQueue.ServiceInfoReporter myDefaultReporter = JSLanguageServiceQueue.DEFAULT_REPORTER;
  /**
   * Volatile so that getProcess() and checkAlive() can read it without the lock; every write in
   * this class is made while holding myLock.
   */
  @Nullable
  private volatile JSLanguageServiceQueue myService;
  @NotNull
  private final Object myLock = new Object();
  /**
   * Both callers shown call getValue() while holding myLock, so initializeOnce() runs a single
   * time per instance.
   */
  private final NullableLazyValue<Void> myInitialization = NullableLazyValue.createValue(() -> {
    initializeOnce();
    return null;
  });

  @Nullable
  protected final JSLanguageServiceQueue.ProcessConnector myProcessConnector;

  /**
   * The tool window is created first because the default reporter and the process connector both
   * depend on it. The alarm is parented to this service, so it is disposed together with the
   * service.
   */
  public JSLanguageServiceBase(@NotNull Project project) {
    myProject = project;
    myToolWindowManager = createToolWindow(project);
    if (myToolWindowManager != null) {
      myDefaultReporter = new JSLanguageServiceToolWindowInfoReporter(myProject, getProcessName(), myToolWindowManager, false);
    }
    myCheckAliveAlarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, this);
    myProcessConnector = createProcessConnector(myToolWindowManager);
  }

  @Nullable
  protected JSLanguageServiceQueue.ProcessConnector createProcessConnector(@Nullable JSLanguageServiceToolWindowManager toolWindowManager) {
    // Without a tool window there is no connector, so terminateStartedProcessImpl skips the
    // disconnect step.
    if (toolWindowManager == null) return null;
    return new JSLanguageServiceProcessConnector("Console", toolWindowManager);
  }

  protected void initializeOnce() {
    // The first check runs synchronously on the caller's thread; after that, checkAlive schedules
    // each next run on the alarm.
    createAliveChecker().run();
    initToolWindow();
  }

  public final void initialize() {
    ReadAction.run(() -> {
      synchronized (myLock) {
        myInitialization.getValue();
      }
    });
  }

  @NotNull
  protected final Runnable createAliveChecker() {
    // The one-element array lets the anonymous Runnable pass itself to checkAlive, so the alarm
    // re-adds the same instance each time.
    final Runnable[] self = new Runnable[1];
    self[0] = new Runnable() {
      @Override
      public void run() {
        checkAlive(self[0]);
      }
    };
    return self[0];
  }

  @NotNull
  protected String getProcessName() {
    return "Language";
  }

  @Nullable
  protected abstract JSLanguageServiceQueue createLanguageServiceQueue();

  /**
   * Exits early once the alarm or the project is disposed, which ends the rescheduling loop for
   * good.
   */
  protected final void checkAlive(@NotNull Runnable self) {
    if (myCheckAliveAlarm.isDisposed() || myProject.isDisposed()) return;

    JSLanguageServiceQueue serviceQueue = myService;
    if (serviceQueue != null) {
      synchronized (myLock) {
        // Re-read under the lock, because another thread may have replaced or cleared the queue
        // after the unlocked read.
        serviceQueue = myService;

        if (serviceQueue != null) {
          JSLanguageServiceQueue.State state = serviceQueue.getState();
          if (state == JSLanguageServiceQueue.State.ERROR_OR_TIMEOUT) {
            myFailCount.incrementAndGet();
            // Termination is posted with invokeLater, so it runs later on the event dispatch
            // thread instead of inside this locked block.
            ApplicationManager.getApplication().invokeLater(() -> {
              terminateStartedProcessImpl(false);
            });
          }
          else {
            if (state == JSLanguageServiceQueue.State.STARTED) {
              myFailCount.set(0);
            }
          }
        }
      }
    }
    else if (!checkCanUseService()) {
      if (myCanStartProcess == ThreeState.NO) {
        myFailCount.incrementAndGet();
      }
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        initializeServiceQueue();
      });
    }

    // Disposal may have happened while the check ran, so this test is repeated before another
    // request is queued.
    if (myCheckAliveAlarm.isDisposed() || myProject.isDisposed()) return;

    // repeated failures switch the check to the longer interval
    long timeout;
    if (myFailCount.get() > ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING) {
      timeout = ALIVE_CHECK_LONG_TIMEOUT;
    }
    else {
      timeout = ALIVE_CHECK_TIMEOUT;
    }
    myCheckAliveAlarm.addRequest(self, timeout);
  }

  protected abstract boolean needInitToolWindow();

  @Nullable
  protected JSLanguageServiceToolWindowManager createToolWindow(final Project project) {return null;}

  @NotNull
  public final JSLanguageServiceQueue.ServiceInfoReporter getDefaultReporter() {
    return myDefaultReporter;
  }

  @Nullable
  public final JSLanguageServiceToolWindowManager getToolWindowManager() {
    return myToolWindowManager;
  }

  public final boolean isServiceCreated() {
    return myService != null;
  }

  /**
   * Fast path: return the already created queue without locking. Slow path: take read access and
   * then myLock, in the same order as initialize().
   */
  @Nullable
  protected final JSLanguageServiceQueue getProcess() {
    JSLanguageServiceQueue toReturn = myService;

    if (toReturn != null) return toReturn;

    return ReadAction.compute(() -> {
      synchronized (myLock) {
        return computeProcessUnderLocks();
      }
    });
  }

  /**
   * Requires read access and runs the one-time setup before creating the queue. If
   * createLanguageServiceQueue() returns null, that null is stored, so the next call tries again.
   */
  @Nullable
  protected final JSLanguageServiceQueue computeProcessUnderLocks() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    JSLanguageServiceQueue service = myService;
    if (service == null) {
      myInitialization.getValue();
      service = createLanguageServiceQueue();
      myService = service;
    }
    return service;
  }

  protected final void initializeServiceQueue() {
    getProcess();
  }

  /**
   * Returns null when no queue could be obtained, so callers must handle a missing future.
   */
  @Nullable
  public final <T> Future<T> sendCommand(@NotNull JSLanguageServiceSimpleCommand command, @NotNull JSLanguageServiceCommandProcessor<T> processor) {
    JSLanguageServiceQueue process = getProcess();

    if (process == null) return null;

    return process.execute(command, processor);
  }

  public final void sendCommand(@NotNull JSLanguageServiceSimpleCommand command) {
    JSLanguageServiceQueue process = getProcess();

    if (process == null) return;

    // Fire-and-forget with no completion callback; the command is silently dropped when no queue
    // exists.
    process.executeNoBlocking(command, null);
  }

  public final void setDefaultReporter(@NotNull JSLanguageServiceQueue.ServiceInfoReporter defaultReporter) {
    myDefaultReporter = defaultReporter;
  }

  protected JSLanguageServiceQueue getLSProcess() {
    return myService;
  }

  public final void setLanguageService(@Nullable final JSLanguageServiceQueue service) {
    synchronized (myLock) {
      myService = service;
    }
  }

  public final void terminateStartedProcess(final boolean recreateToolWindow) {
    // Clearing the failure count and the start state first lets the next alive check or
    // getProcess() treat the service as usable again. The ERROR_OR_TIMEOUT path in checkAlive
    // calls the Impl method directly and keeps its count.
    resetState();
    terminateStartedProcessImpl(recreateToolWindow);
  }

  protected void initToolWindow() {
    // Nothing happens in unit-test mode, or for a project that is disposed or not open.
    if (myToolWindowManager == null || myProject.isDisposed() || !myProject.isOpen() || ApplicationManager.getApplication().isUnitTestMode()) return;
    myToolWindowManager.lazyInit(manager -> needInitToolWindow());
  }

  /**
   * Under the lock: disconnect the console, and clear the errors panel only if the queue had
   * reached STARTED. Then optionally reset the tool window, drop the queue and set the tool window
   * up again.
   */
  private void terminateStartedProcessImpl(boolean recreateToolWindow) {
    synchronized (myLock) {
      JSLanguageServiceToolWindowManager toolWindowManager = myToolWindowManager;
      if (myProcessConnector != null && myProcessConnector.isConnected()) {
        myProcessConnector.disconnectFromProcessHandler();
        JSLanguageServiceQueue service = myService;
        if (toolWindowManager != null && service != null && service.getState() == JSLanguageServiceQueue.State.STARTED) {
          toolWindowManager.cleanErrorsPanel();
        }
      }
      if (toolWindowManager != null && recreateToolWindow) {
        toolWindowManager.resetToolWindow();
      }

      disposeQueue();

      initToolWindow();
    }
  }

  public void disposeQueue() {
    synchronized (myLock) {
      final JSLanguageServiceQueue service = myService;
      if (service != null) {
        // The field is cleared and the start state reset before disposal, so any later
        // getProcess() creates a new queue.
        myService = null;
        myCanStartProcess = ThreeState.UNSURE;

        // Tests dispose synchronously so the effect is visible at once; elsewhere disposal runs on
        // a pooled thread. Checking the state first skips a queue that is already DISPOSED.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          if (service.getState() != JSLanguageServiceQueue.State.DISPOSED) {
            Disposer.dispose(service);
          }
        }
        else {
          ApplicationManager.getApplication().executeOnPooledThread(() -> {
            if (service.getState() != JSLanguageServiceQueue.State.DISPOSED) {
              Disposer.dispose(service);
            }
          });
        }
      }
    }
  }

  @Nullable
  public abstract Future<Boolean> update(JSLanguageServiceUpdateContext context);

  /**
   * Worked numbers: with a start state other than NO, a count of 4 gives true and a count of 5
   * gives false.
   */
  public boolean checkCanUseService() {
    return myCanStartProcess != ThreeState.NO && myFailCount.get() < ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING;
  }

  protected void resetState() {
    myFailCount.set(0);
    myCanStartProcess = ThreeState.UNSURE;
  }

  public void dispose() {
    // Only the current queue is disposed here; the alarm goes away through its parent link to this
    // service.
    final JSLanguageServiceQueue queue = myService;
    if (queue != null) {
      Disposer.dispose(queue);
    }
  }
}
