// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public abstract class VirtualFileVisitor<T> {
  public static class Option {
  }

  public static final Option NO_FOLLOW_SYMLINKS = new Option();
  final boolean myFollowSymlinks;

  protected VirtualFileVisitor(@NotNull Option... options) {
    myFollowSymlinks = !Arrays.asList(options).contains(NO_FOLLOW_SYMLINKS);
  }

  /** Returns whether to go into the children of a folder. */
  public boolean visitFile(@NotNull VirtualFile file) {
    return true;
  }

  public void afterChildrenVisited(@NotNull VirtualFile file) {
  }
}
