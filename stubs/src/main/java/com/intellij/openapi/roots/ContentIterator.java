// Stand-in for the host IDE's API.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface ContentIterator {
  boolean processFile(@NotNull VirtualFile fileOrDir);
}
