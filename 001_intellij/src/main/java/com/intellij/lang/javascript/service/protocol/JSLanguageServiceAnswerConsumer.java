/*
 * Callback that receives each answer a protocol gets back for a sent command.
 */
package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;

public interface JSLanguageServiceAnswerConsumer {
  void consume(@NotNull JSLanguageServiceAnswer answer);
}
