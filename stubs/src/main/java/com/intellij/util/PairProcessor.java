// Stand-in for the host IDE's API.
package com.intellij.util;

public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
