// Stand-in for the host IDE's API.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

/** A line breakpoint set in a file: its VFS URL ({@code file:///...}) and 0-based line. */
public class XLineBreakpoint<P> {
  private final String myFileUrl;
  private final int myLine;

  public XLineBreakpoint(@NotNull String fileUrl, int line) {
    myFileUrl = fileUrl;
    myLine = line;
  }

  @NotNull
  public String getFileUrl() {
    return myFileUrl;
  }

  public int getLine() {
    return myLine;
  }
}
