// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util.ui;

public interface MessageCategory {
  int ERROR = 1;
  int WARNING = 2;
  int INFORMATION = 3;
}
