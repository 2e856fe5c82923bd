// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * Name only: no old or new value.
 */
public class VFilePropertyChangeEvent extends VFileEvent {
  private final String myPropertyName;

  public VFilePropertyChangeEvent(@NotNull VirtualFile file, @NotNull String propertyName) {
    super(file, false);
    myPropertyName = propertyName;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }
}
