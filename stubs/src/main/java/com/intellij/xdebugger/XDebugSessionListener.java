// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.xdebugger;

public interface XDebugSessionListener {
  default void sessionPaused() {
  }

  default void sessionStopped() {
  }
}
