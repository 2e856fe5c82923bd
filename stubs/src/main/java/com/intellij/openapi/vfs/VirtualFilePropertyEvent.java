// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

/**
 * Name only: no old or new value.
 */
public class VirtualFilePropertyEvent extends VirtualFileEvent {
  private final String myPropertyName;

  public VirtualFilePropertyEvent(@NotNull VirtualFile file, @NotNull String propertyName) {
    super(file, false);
    myPropertyName = propertyName;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }
}
