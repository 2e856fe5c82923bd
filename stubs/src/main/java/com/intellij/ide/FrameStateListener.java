// Stand-in for the host IDE's API.
package com.intellij.ide;

public interface FrameStateListener {
  default void onFrameDeactivated() {
  }

  default void onFrameActivated() {
  }
}
