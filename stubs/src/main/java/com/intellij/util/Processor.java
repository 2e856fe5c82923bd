// Stand-in for the host IDE's API.
package com.intellij.util;

public interface Processor<T> {
  /** Returns false to stop the processing. */
  boolean process(T t);
}
