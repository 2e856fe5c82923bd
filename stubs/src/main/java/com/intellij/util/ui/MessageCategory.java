// Stand-in for the host IDE's API.
package com.intellij.util.ui;

public interface MessageCategory {
  int ERROR = 1;
  int WARNING = 2;
  int INFORMATION = 3;
}
