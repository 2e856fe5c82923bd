// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import com.intellij.util.messages.MessageBus;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

public class StateStorageBaseKt {
  /** Runs {@code task}; no listener here waits for the batch to end. */
  public static <T> T runBatchUpdate(@NotNull MessageBus messageBus, @NotNull Function0<T> task) {
    return task.invoke();
  }
}
