// Stand-in for the host IDE's API.
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners when the IDE window loses and regains the focus. */
public class FrameStateManager {
  private final List<FrameStateListener> myListeners = new CopyOnWriteArrayList<>();

  @NotNull
  public static FrameStateManager getInstance() {
    return ApplicationManager.getApplication().getService(FrameStateManager.class, FrameStateManager::new);
  }

  public void addListener(@NotNull FrameStateListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(@NotNull FrameStateListener listener) {
    myListeners.remove(listener);
  }
}
