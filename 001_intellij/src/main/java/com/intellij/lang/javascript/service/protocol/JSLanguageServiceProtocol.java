package com.intellij.lang.javascript.service.protocol;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts a service process and sends it commands; answers come back to the consumer given with
 * each command.
 */
public interface JSLanguageServiceProtocol extends Disposable {
  /**
   * Null when the process could not be started; getInitializeError then tells why.
   */
  @Nullable
  ProcessHandler connect() throws Exception;

  @Nullable
  String getInitializeError();

  /**
   * Returns the token that cancelCommand takes.
   */
  Object sendCommand(@NotNull JSLanguageServiceCommand command,
                     @NotNull JSLanguageServiceObject data,
                     @Nullable JSLanguageServiceAnswerConsumer resultConsumer) throws Exception;

  void cancelCommand(Object cancellationToken);
}
