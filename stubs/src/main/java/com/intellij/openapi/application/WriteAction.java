// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

/** Write actions run inline here. */
public class WriteAction {
  public static <E extends Throwable> void run(@NotNull ThrowableRunnable<E> action) throws E {
    action.run();
  }
}
