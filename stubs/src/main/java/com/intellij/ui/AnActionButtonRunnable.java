// Stand-in for the host IDE's API.
package com.intellij.ui;

public interface AnActionButtonRunnable {
  void run(AnActionButton button);
}
