// Stand-in for the host IDE's API.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void checkCanceled() throws ProcessCanceledException;

  default void setText(String text) {
  }
}
