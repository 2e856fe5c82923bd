// Stand-in for the host IDE's API.
package com.intellij.xdebugger;

public interface XDebugSessionListener {
  default void sessionPaused() {
  }

  default void sessionStopped() {
  }
}
