// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util;

public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
