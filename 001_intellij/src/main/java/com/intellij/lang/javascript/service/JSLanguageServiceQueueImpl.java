/*
 * Runs a language service's commands on one daemon worker thread. The constructor queues start,
 * which connects the protocol, so the connection attempt always finishes before any command runs.
 * Each command first goes through the cache, which returns the object to send or null. Only when
 * there is an object and the state is STARTED does the protocol send it; the answer then goes to a
 * handler that completes a future or calls a consumer. The worker, the process listener and
 * dispose all write the state. Dispose marks it DISPOSED, shuts the executor and destroys any
 * process that was started.
 */
package com.intellij.lang.javascript.service;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connects its protocol on creation and then sends commands one at a time, in order, on its own
 * thread. Every command passes the cache, which decides what goes over the wire. Until the process
 * is started commands wait; when it failed or ended they get a null result.
 */
public class JSLanguageServiceQueueImpl implements JSLanguageServiceQueue {
  @NotNull private final JSLanguageServiceProtocol myProtocol;
  @Nullable private final ProcessConnector myProcessConnector;
  @NotNull private final ServiceInfoReporter myReporter;
  @NotNull private final JSLanguageServiceDefaultCacheData myCache;
  /**
   * A single thread keeps commands in submission order and makes cache updates happen one at a
   * time; the daemon flag keeps it from holding the JVM open.
   */
  @NotNull private final ExecutorService myExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "Language service queue");
    thread.setDaemon(true);
    return thread;
  });
  /**
   * Volatile because the worker, the process listener and dispose write it from different threads.
   */
  private volatile State myState = State.STARTING;
  /**
   * Set only after connect returns a handler; dispose reads it once, and a handler published after
   * that read is destroyed by start instead.
   */
  @Nullable private volatile ProcessHandler myProcessHandler;

  public JSLanguageServiceQueueImpl(@NotNull JSLanguageServiceProtocol protocol,
                                    @Nullable ProcessConnector processConnector,
                                    @NotNull ServiceInfoReporter reporter,
                                    @NotNull JSLanguageServiceDefaultCacheData cache) {
    myProtocol = protocol;
    myProcessConnector = processConnector;
    myReporter = reporter;
    myCache = cache;
    // Queued before any command can be, so on the single worker the connection attempt runs before
    // every command.
    myExecutor.execute(this::start);
  }

  private void start() {
    ProcessHandler handler = null;
    String error = null;
    try {
      // A null handler and a thrown exception both lead to the error branch below.
      handler = myProtocol.connect();
    }
    catch (Exception e) {
      error = e.getMessage();
    }
    if (handler == null) {
      // After dispose, a failed start is not reported.
      if (myState == State.DISPOSED) return;
      myState = State.ERROR_OR_TIMEOUT;
      // Example: connect throws with message "  ", so the protocol's initialize error is used; if
      // that is blank too, the log reads only "<name> service cannot be started".
      if (StringUtil.isEmptyOrSpaces(error)) error = myProtocol.getInitializeError();
      myReporter.logError(myReporter.getServiceName() + " service cannot be started" + (StringUtil.isEmptyOrSpaces(error) ? "" : ": " + error.trim()));
      return;
    }
    // Published before the listener and the state change, so a dispose from here on can destroy
    // the process.
    myProcessHandler = handler;
    if (myProcessConnector != null) myProcessConnector.connectToProcessHandler(handler);
    // On exit the state leaves STARTED, so later commands get a null answer instead of being sent
    // to a dead process.
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        if (myState == State.DISPOSED) return;
        myState = State.ERROR_OR_TIMEOUT;
        myReporter.logError(myReporter.getServiceName() + " service has terminated with exit code " + event.getExitCode());
      }
    });
    // Dispose may have run while connect was blocking and found no handler then, so the process is
    // destroyed here.
    if (myState == State.DISPOSED) {
      handler.destroyProcess();
      return;
    }
    // Only from here on does send pass commands to the protocol.
    myState = State.STARTED;
    myReporter.setProcess(myReporter.getServiceName());
  }

  @NotNull
  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void resetCaches() {
    myCache.clear();
  }

  @Nullable
  @Override
  public <T> Future<T> executeWithCache(@NotNull JSLanguageServiceCacheableCommand<T> command,
                                        @NotNull JSLanguageServiceCacheableCommandProcessor<T> processor) {
    // Takes the same path as execute; cacheable commands are handled by the cache that send
    // consults for every command.
    return execute(command, processor);
  }

  @Override
  public <T> Future<T> execute(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceCommandProcessor<T> processor) {
    // Completes with null when nothing was sent, with the processor's result otherwise, or
    // exceptionally when the processor throws.
    CompletableFuture<T> future = new CompletableFuture<>();
    send(command, (object, answer) -> {
      // A null answer means the command was not sent or the send failed; the future then yields
      // null rather than failing.
      if (answer == null) {
        future.complete(null);
        return;
      }
      // Catching here keeps processor exceptions in the future instead of letting them reach the
      // worker thread.
      try {
        future.complete(processor.process(object, answer));
      }
      catch (Exception e) {
        future.completeExceptionally(e);
      }
    });
    return future;
  }

  @Override
  public void executeNoBlocking(@NotNull JSLanguageServiceCommand command, @Nullable Consumer<JSLanguageServiceAnswer> onComplete) {
    send(command, (object, answer) -> {
      // The consumer sees only real answers, including ones carrying error text, and is never
      // called with null.
      if (onComplete != null && answer != null) onComplete.consume(answer);
    });
  }

  private interface AnswerHandler {
    void handle(@NotNull JSLanguageServiceObject object, @Nullable JSLanguageServiceAnswer answer);
  }

  /**
   * The handler gets a null answer when nothing was sent: no data, or no running process.
   */
  private void send(@NotNull JSLanguageServiceCommand command, @NotNull AnswerHandler handler) {
    // After dispose the handler runs at once on the caller's thread with an empty object and a
    // null answer, instead of the executor rejecting the task.
    if (myExecutor.isShutdown()) {
      handler.handle(new JSLanguageServiceObject() {}, null);
      return;
    }
    myExecutor.execute(() -> {
      // The cache is updated on the worker, in command order, even when no process is running;
      // null means there is nothing to send.
      JSLanguageServiceObject object = myCache.updateCacheAndGetServiceObject(command);
      // Example: in ERROR_OR_TIMEOUT the cache still records the command, and the handler gets the
      // object with a null answer.
      if (object == null || myState != State.STARTED) {
        handler.handle(object == null ? new JSLanguageServiceObject() {} : object, null);
        return;
      }
      try {
        // Error text is logged, but the answer is still passed on, so a processor also sees failed
        // answers.
        myProtocol.sendCommand(command, object, answer -> {
          if (answer.getErrorText() != null) {
            myReporter.logError(command.getCommand() + ": " + answer.getErrorText());
          }
          handler.handle(object, answer);
        });
      }
      catch (Exception e) {
        // A failed send still calls the handler with null, so a waiting future completes.
        LOGGER.warn(e);
        handler.handle(object, null);
      }
    });
  }

  @Override
  public void dispose() {
    // Set first so that start and the termination listener, which both check it, stop reporting.
    myState = State.DISPOSED;
    // Later sends take the isShutdown branch; tasks already queued still run, see DISPOSED and
    // answer null.
    myExecutor.shutdown();
    myCache.dispose();
    myProtocol.dispose();
    // Read once into a local because start may set the field from the worker.
    ProcessHandler handler = myProcessHandler;
    if (handler != null) handler.destroyProcess();
  }
}
