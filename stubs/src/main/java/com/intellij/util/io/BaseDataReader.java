// Stand-in for the host IDE's API.
package com.intellij.util.io;

public class BaseDataReader {
  public static class SleepingPolicy {
    public static final SleepingPolicy BLOCKING = new SleepingPolicy();
  }
}
