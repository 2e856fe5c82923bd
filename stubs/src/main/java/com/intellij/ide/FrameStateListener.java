// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ide;

public interface FrameStateListener {
  default void onFrameDeactivated() {
  }

  default void onFrameActivated() {
  }
}
