/*
 * Contract for a queue that sends commands to an external language-service process and reports its
 * lifecycle as a State. Commands can run as a returned future, through a cacheable path whose
 * caches resetCaches() clears, or without blocking with an optional callback. The interface also
 * shares one Gson instance and one logger, and defines the reporter and process-connector callback
 * types that owners supply.
 */
package com.intellij.lang.javascript.service;

import com.google.gson.Gson;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.util.Consumer;

import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSLanguageServiceQueue extends Disposable {
  Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");

  Gson GSON = new Gson();

  Key<Boolean> GENERATED_FILE_MARKER = new Key<Boolean>("JS.Language.External.Compiler.Generated.File");

  String DEFAULT_NAME = "Language";

  /**
   * Fallback reporter: errors go to LOGGER, while process info and error lists are ignored.
   */
  ServiceInfoReporter DEFAULT_REPORTER = new ServiceInfoReporter() {
    @Override
    @NotNull
    public String getServiceName() {
      return DEFAULT_NAME;
    }

    @Override
    public void logError(@NotNull String error) {
      LOGGER.error(error);
    }

    @Override
    public void setProcess(@Nullable String processInfo) {

    }

    @Override
    public void logCurrentErrors(@NotNull List<JSLanguageServiceAnnotationResult> errors) {
    }
  };

  @NotNull
  State getState();

  void resetCaches();

  /**
   * Nullable, unlike execute, so callers must allow for no future being returned.
   */
  @Nullable
  <T> Future<T> executeWithCache(@NotNull JSLanguageServiceCacheableCommand<T> command,
                                 @NotNull JSLanguageServiceCacheableCommandProcessor<T> processor);

  <T> Future<T> execute(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceCommandProcessor<T> processor);

  void executeNoBlocking(@NotNull JSLanguageServiceCommand command, @Nullable Consumer<JSLanguageServiceAnswer> onComplete);

  /**
   * JSLanguageServiceBase treats ERROR_OR_TIMEOUT as a failure to count and terminate, treats
   * STARTED as healthy, and skips disposing a queue already DISPOSED.
   */
  enum State {
    STARTING, STARTED, ERROR_OR_TIMEOUT, DISPOSED
  }

  interface ServiceInfoReporter {
    @NotNull
    String getServiceName();

    void logError(@NotNull String error);

    void setProcess(@Nullable String process);

    void logCurrentErrors(@NotNull List<JSLanguageServiceAnnotationResult> errors);
  }

  /**
   * JSLanguageServiceBase calls disconnectFromProcessHandler only after isConnected() returns
   * true.
   */
  interface ProcessConnector {
    void connectToProcessHandler(@NotNull ProcessHandler processHandler);

    void disconnectFromProcessHandler();

    boolean isConnected();
  }
}
