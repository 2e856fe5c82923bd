// Stand-in for the host IDE's API.
package com.intellij.javascript.debugger;

import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import org.jetbrains.annotations.Nullable;

/** How to report a suspend: as the given breakpoint, as a plain stop (no breakpoint), or not at all ({@link #SKIP}). */
public class SyntheticSuspendBreakpointInfo {
  public static final SyntheticSuspendBreakpointInfo SKIP = new SyntheticSuspendBreakpointInfo(null);

  @Nullable public final XLineBreakpoint<?> breakpoint;

  public SyntheticSuspendBreakpointInfo(@Nullable XLineBreakpoint<?> breakpoint) {
    this.breakpoint = breakpoint;
  }
}
