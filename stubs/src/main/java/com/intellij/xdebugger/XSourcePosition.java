// Stand-in for the host IDE's API.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

/** A place in a file: the file (null when no file maps to the script) and 0-based line. */
public class XSourcePosition {
  @Nullable private final VirtualFile myFile;
  private final int myLine;

  public XSourcePosition(@Nullable VirtualFile file, int line) {
    myFile = file;
    myLine = line;
  }

  @Nullable
  public VirtualFile getFile() {
    return myFile;
  }

  public int getLine() {
    return myLine;
  }
}
