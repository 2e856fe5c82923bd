// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;

/** Read actions run inline. */
public class ReadAction {
  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    action.run();
  }

  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }
}
