// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface ContentIterator {
  boolean processFile(@NotNull VirtualFile fileOrDir);
}
