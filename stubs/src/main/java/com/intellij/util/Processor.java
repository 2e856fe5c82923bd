// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util;

public interface Processor<T> {
  /** Returns false to stop the processing. */
  boolean process(T t);
}
