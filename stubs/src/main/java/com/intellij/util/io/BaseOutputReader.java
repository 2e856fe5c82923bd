// Stand-in for the host IDE's API.
package com.intellij.util.io;

public class BaseOutputReader {
  /** How process output is cut into events: here lines, with their separators, partial lines too. */
  public static class Options {
    public static final Options BLOCKING = new Options();

    public BaseDataReader.SleepingPolicy policy() {
      return BaseDataReader.SleepingPolicy.BLOCKING;
    }

    public boolean splitToLines() {
      return true;
    }

    public boolean sendIncompleteLines() {
      return true;
    }

    public boolean withSeparators() {
      return true;
    }
  }
}
