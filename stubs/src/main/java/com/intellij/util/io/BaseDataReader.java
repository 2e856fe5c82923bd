// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util.io;

public class BaseDataReader {
  public static class SleepingPolicy {
    public static final SleepingPolicy BLOCKING = new SleepingPolicy();
  }
}
