// Stand-in for the host IDE's API.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.*;

/** The debugger's side of a session: talks to the debugged program. */
public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess(@NotNull XDebugSession session) {
    mySession = session;
  }

  @NotNull
  public XDebugSession getSession() {
    return mySession;
  }

  /** The debugged program's process when the debugger started it. */
  @Nullable
  public ProcessHandler getProcessHandler() {
    return null;
  }

  public void resume() {
  }

  public void stop() {
  }
}
