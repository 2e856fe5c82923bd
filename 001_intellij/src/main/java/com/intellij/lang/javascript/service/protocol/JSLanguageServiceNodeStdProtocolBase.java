/*
 * Starts a Node.js process for a JavaScript language service and talks to it line by line over
 * standard input and output. connect builds the command line and starts the process, then blocks
 * until the script prints the ready line tagged with this session's id. It then writes the initial
 * state as one JSON line and blocks again until a JSON answer reports success or an error. After
 * both handshakes, a lasting listener passes each JSON stdout line to the callback stored in
 * myCallbacks under its seq number. Handshake failures are kept in myInitializeError, and write
 * does nothing until connect has stored the process input stream.
 */
package com.intellij.lang.javascript.service.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.ide.macro.Macro;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.Consumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSLanguageServiceNodeStdProtocolBase implements JSLanguageServiceProtocol {
  /**
   * Words the script prints after the session prefix from toSystemCommand; with session id 42 the
   * lines are "42 ready" and "42 error" followed by a message.
   */
  protected static final String ANSWER_READY = "ready";
  protected static final String ANSWER_ERROR = "error";

  @NotNull protected final Project myProject;
  /**
   * Set by process-listener threads during the handshakes and read by other threads through
   * getInitializeError, hence volatile.
   */
  @Nullable protected volatile String myInitializeError;
  /**
   * Start time in milliseconds, passed to the script as -id=<value>; it must also open the ready
   * and error lines, so output tagged with any other id does not end the handshake.
   */
  protected final long mySessionId;
  @NotNull private final Consumer<JsonObject> myInitialStateConsumer;
  @Nullable private OutputStream myProcessInput;
  /**
   * Pending answer consumers keyed by request seq. processText removes each entry when its answer
   * arrives, and cancelCommand removes the entry whose key equals the token, so a later answer for
   * it is only logged.
   */
  protected final ConcurrentMap<Integer, JSLanguageServiceAnswerConsumer> myCallbacks = ContainerUtil.newConcurrentMap();

  public JSLanguageServiceNodeStdProtocolBase(@NotNull Project project, @NotNull Consumer<?> readyConsumer) {
    mySessionId = System.currentTimeMillis();
    myProject = project;
    //noinspection unchecked
    myInitialStateConsumer = (Consumer)readyConsumer;
  }

  @Override
  @Nullable
  public final String getInitializeError() {
    return myInitializeError;
  }

  /**
   * Adds the listener before running action so no output from it is missed, then waits up to 30
   * seconds for the latch. The result is true only if checker set it, so a timeout, an interrupt,
   * process exit or a reported error all return false.
   */
  protected boolean waitingReadyNotification(@NotNull final OSProcessHandler processHandler,
                                             @NotNull ThrowableRunnable<Exception> action,
                                             @NotNull final ReadyChecker checker) throws Exception {
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    final Ref<Boolean> result = new Ref<>(false);
    final ProcessAdapter listener = new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        checker.check(event, outputType, result, countDownLatch);
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        // Process exit releases the latch at once instead of leaving the caller to wait out the
        // full 30 seconds.
        countDownLatch.countDown();
      }
    };
    processHandler.addProcessListener(listener);

    action.run();

    try {
      JSLanguageServiceQueue.LOGGER.debug("Start waiting for ready start");
      // The boolean returned by await is ignored; result alone decides success.
      countDownLatch.await(30, TimeUnit.SECONDS);
      JSLanguageServiceQueue.LOGGER.debug("End waiting for process starting. Result " + result.get());
    }
    catch (InterruptedException e) {
      JSLanguageServiceQueue.LOGGER.debug("Process interrupted while waiting ready state");
    }
    // Removed so that a later handshake, or the lasting answer listener, does not also run this
    // checker.
    processHandler.removeProcessListener(listener);
    return result.get();
  }

  @Nullable
  protected final GeneralCommandLine createCommandLine() throws Macro.ExecutionCancelledException {
    String interpreter = getNodeInterpreter();
    if (StringUtil.isEmptyOrSpaces(interpreter)) {
      myInitializeError = JSBundle.message("javascript.service.node.error");
      throw new RuntimeException(myInitializeError);
    }

    GeneralCommandLine commandLine = new GeneralCommandLine(interpreter);
    // This hook runs before the script path is added, so its arguments come before the script on
    // the command line.
    addNodeProcessAdditionalArguments(commandLine);

    File file = new File(getEntryPointFolder(), getEntryPointFile());
    if (!file.exists()) {
      throw new RuntimeException("Cannot find resource start point: " + file.getAbsolutePath());
    }
    commandLine.withWorkDirectory(myProject.getBasePath());
    commandLine.addParameter(file.getAbsolutePath());
    // The session id flag lets the script tag its ready and error lines so checkReadyCommand can
    // match them.
    commandLine.addParameter(getSessionIdParam());

    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      JSLanguageServiceQueue.LOGGER.debug("Commandline " + commandLine.toString());
    }
    return commandLine;
  }

  @Nullable
  protected abstract String getNodeInterpreter();

  protected void addNodeProcessAdditionalArguments(@NotNull GeneralCommandLine commandLine) {
  }

  @NotNull
  protected String getEntryPointFile() {
    return "js-language-service.js";
  }

  protected final String getSessionIdParam() {
    return "-id=" + mySessionId;
  }

  protected File getEntryPointFolder() {
    return JSLanguageServiceUtil.getPluginStarterDirectory();
  }

  @Override
  public void cancelCommand(Object cancellationToken) {
    if (cancellationToken == null) {
      return;
    }
    myCallbacks.remove(cancellationToken);
  }

  @NotNull
  protected final String toSystemCommand(String command) {
    // With session id 42 and command "ready" this gives "42 ready", the exact text
    // checkReadyCommand compares against.
    return mySessionId + " " + command;
  }

  @Nullable
  protected final OSProcessHandler createProcessHandlerAndWaitInitialization(GeneralCommandLine line) throws Exception {
    if (line == null) {
      JSLanguageServiceQueue.LOGGER.debug("Cannot create command line for language service ");
      return null;
    }
    final OSProcessHandler processHandler = createProcessHandler(line);
    try {
      // startNotify is passed as the action, so output reading starts only after the ready checker
      // is attached.
      if (waitingReadyNotification(processHandler, processHandler::startNotify, this::checkReadyCommand)) {
        return processHandler;
      }

      processHandler.destroyProcess();
      return null;
    }
    catch (Exception e) {
      processHandler.destroyProcess();
      throw e;
    }
  }

  @NotNull
  protected OSProcessHandler createProcessHandler(GeneralCommandLine line) throws ExecutionException {
    // Keeps the blocking policy and line splitting, but holds back incomplete lines so a JSON
    // answer is handled only once its line ends; the kept separators are trimmed by the listeners.
    return new OSProcessHandler(line) {
      @NotNull
      @Override
      protected BaseOutputReader.Options readerOptions() {
        final BaseOutputReader.Options options = BaseOutputReader.Options.BLOCKING;
        return new BaseOutputReader.Options() {
          @Override
          public BaseDataReader.SleepingPolicy policy() {
            return options.policy();
          }

          @Override
          public boolean splitToLines() {
            return options.splitToLines();
          }

          @Override
          public boolean sendIncompleteLines() {
            return false;
          }

          @Override
          public boolean withSeparators() {
            return true;
          }
        };
      }
    };
  }

  @Nullable
  @Override
  public ProcessHandler connect() throws Exception {
    GeneralCommandLine line = createCommandLine();
    if (line == null) {
      return null;
    }

    OSProcessHandler processHandler = createProcessHandlerAndWaitInitialization(line);
    if (processHandler == null) {
      return null;
    }
    JSLanguageServiceQueue.LOGGER.debug("Language service was started. Start initialization of typescript plugin");
    // Stored only now, so write, and with it sendInitialState, can reach the process from here on.
    myProcessInput = processHandler.getProcessInput();
    try {
      // Second handshake: sends the initial state and waits for a JSON line on stdout that carries
      // success true, or success false with an error text.
      if (!waitingReadyNotification(processHandler, this::sendInitialState, (event, outputType, result, countDownLatch) -> {
        if (outputType == ProcessOutputTypes.STDOUT && !StringUtil.isEmpty(event.getText())) {
          String text = StringUtil.trim(event.getText());
          // Stdout lines that are not one whole JSON object are only logged as a warning and do
          // not end the wait.
          if (text.startsWith("{") && text.endsWith("}")) {
            JsonElement answer = new JsonParser().parse(text);

            JsonObject answerAsJsonObject = answer.getAsJsonObject();
            try {
              // Gson returns null for an absent member, so a missing success field, or a missing
              // error field on failure, throws and is handled by the catch below.
              JsonPrimitive success = answerAsJsonObject.getAsJsonPrimitive("success");
              JsonPrimitive error = answerAsJsonObject.getAsJsonPrimitive("error");

              if (success.getAsBoolean()) {
                // Runs before the latch is released, so the state it sets up is ready when the
                // waiting thread resumes.
                try {
                  myInitialStateConsumer.consume(answerAsJsonObject);
                }
                finally {
                  result.set(true);
                  countDownLatch.countDown();
                }
              }
              else {
                // The error text becomes the initialize error; the optional stack field is only
                // logged.
                String errorText = StringUtil.notNullize(error.getAsString());
                JsonPrimitive stack = answerAsJsonObject.getAsJsonPrimitive("stack");

                JSLanguageServiceQueue.LOGGER.debug("Error initialization " + errorText + "\n" + (stack == null ? "" : stack.getAsString()));
                myInitializeError = errorText;
                countDownLatch.countDown();
              }
            }
            catch (Exception e) {
              JSLanguageServiceQueue.LOGGER.debug("Error initialization " + e.getMessage());
              // Keeps the raw answer text so the failure message shows what the service actually
              // sent.
              myInitializeError = "Cannot parse service initialization answer " + text + "\n";
            }
          }
          else {
            JSLanguageServiceQueue.LOGGER.warn("Expected json answer: " + event.getText());
          }
        }
        else if (outputType == ProcessOutputTypes.STDERR) {
          JSLanguageServiceQueue.LOGGER.debug("Starting language service output error: " + event.getText());
        }
      })) {
        // Any outcome other than success, including the 30-second timeout, destroys the process
        // and returns null.
        processHandler.destroyProcess();
        return null;
      }
    }
    catch (Exception e) {
      processHandler.destroyProcess();
      throw e;
    }
    // Attached only after both handshakes, so the ready line and the initial state answer are
    // never passed to seq callbacks; stderr is ignored from here on.
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) {
          String text = event.getText();

          if (!StringUtil.isEmpty(text)) {
            text = StringUtil.trim(text);
            processText(text);
          }
        }
      }
    });
    return processHandler;
  }

  private void processText(String text) {
    // Only lines that form a whole object are parsed; any other stdout text is dropped without a
    // log entry.
    if (text.startsWith("{") && text.endsWith("}")) {
      JSLanguageServiceAnswer answer = new JSLanguageServiceAnswer(text);
      Integer seq = answer.getSeq();
      if (seq != null) {
        // remove rather than get means each callback runs at most once, even if an answer with the
        // same seq arrives twice.
        JSLanguageServiceAnswerConsumer consumer = myCallbacks.remove(seq);
        if (consumer != null) {
          if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
            JSLanguageServiceQueue.LOGGER.debug("Pass request " + seq + " to consumer");
          }
          // Called inside the output listener, so later lines are not handled until this consumer
          // returns.
          consumer.consume(answer);
        }
        else if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
          JSLanguageServiceQueue.LOGGER.debug("No callback for seq: " + text);
        }
      }
      else if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
        JSLanguageServiceQueue.LOGGER.debug("No sequence number, skip request: " + text);
      }
    }
  }

  private void sendInitialState() throws Exception {
    JSLanguageServiceInitialState initialState = createState();
    // Serialised with the shared GSON instance and sent as a single newline-terminated line.
    String state = JSLanguageServiceQueue.GSON.toJson(initialState);
    JSLanguageServiceQueue.LOGGER.debug("Send state to service: " + state);
    write(state + "\n");
  }

  protected abstract JSLanguageServiceInitialState createState();

  /**
   * Checker for the first handshake. The exact line "<id> ready" marks success, and a line
   * starting with "<id> error" stores the rest as the initialize error; both release the latch.
   * With id 42, "42 error missing module" stores " missing module", keeping the leading space.
   */
  protected final void checkReadyCommand(ProcessEvent event, Key outputType, Ref<Boolean> result, CountDownLatch countDownLatch) {
    if (outputType == ProcessOutputTypes.STDOUT && !StringUtil.isEmpty(event.getText())) {
      JSLanguageServiceQueue.LOGGER.debug("Starting language service output: " + event.getText());
      // Trimming removes the line separators the reader keeps, which would otherwise break the
      // exact comparison.
      String text = event.getText().trim();
      if (toSystemCommand(ANSWER_READY).equals(text)) {
        result.set(true);
        countDownLatch.countDown();
      }
      String prefix = toSystemCommand(ANSWER_ERROR);
      if (text.startsWith(prefix)) {
        JSLanguageServiceQueue.LOGGER.debug("Error initialization " + text.substring(prefix.length()));
        myInitializeError = text.substring(prefix.length());
        countDownLatch.countDown();
      }
    }
    else if (outputType == ProcessOutputTypes.STDERR) {
      JSLanguageServiceQueue.LOGGER.debug("Starting language service output error: " + event.getText());
    }
  }

  /**
   * Encodes as UTF-8 and flushes at once so each message reaches the process immediately; before
   * connect stores the input stream, the data is dropped.
   */
  protected void write(@NotNull String data) throws IOException {
    if (myProcessInput != null) {
      myProcessInput.write(data.getBytes(CharsetToolkit.UTF8_CHARSET));
      myProcessInput.flush();
    }
  }

  /**
   * Decides from one output event whether a handshake is over; it must set result to true to
   * report success and count down the latch to end the wait early.
   */
  protected interface ReadyChecker {
    void check(@NotNull ProcessEvent event,
               @NotNull Key outputType,
               @NotNull Ref<Boolean> result,
               @NotNull CountDownLatch countDownLatch);
  }
}
