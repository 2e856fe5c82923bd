// Stand-in for the host IDE's API.
package com.intellij.util;

public class CommonProcessors {
  /** Stops at the first value it accepts and keeps it. */
  public abstract static class FindProcessor<T> implements Processor<T> {
    private T myValue;

    protected abstract boolean accept(T t);

    public T getFoundValue() {
      return myValue;
    }

    @Override
    public boolean process(T t) {
      if (!accept(t)) return true;
      myValue = t;
      return false;
    }
  }
}
