// Stand-in for the host IDE's API.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import org.jetbrains.annotations.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One debugging session: where the program stopped, and resume/stop for the user. */
public class XDebugSession {
  /**
   * A plain class built from a project here, while in the IntelliJ Platform XDebugSession is an
   * interface the IDE implements.
   */
  private final Project myProject;
  private final List<XDebugSessionListener> myListeners = new CopyOnWriteArrayList<>();
  private XDebugProcess myDebugProcess;
  @Nullable private volatile XSourcePosition myCurrentPosition;
  @Nullable private volatile XLineBreakpoint<?> myActiveBreakpoint;
  private volatile boolean myStopped;

  public XDebugSession(@NotNull Project project) {
    myProject = project;
  }

  void init(@NotNull XDebugProcess process) {
    myDebugProcess = process;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public XDebugProcess getDebugProcess() {
    return myDebugProcess;
  }

  public void addSessionListener(@NotNull XDebugSessionListener listener) {
    myListeners.add(listener);
  }

  /** The program stopped at {@code position}, at {@code breakpoint} if it stopped for one. */
  public void positionReached(@NotNull XSourcePosition position, @Nullable XLineBreakpoint<?> breakpoint) {
    // Unlike here, the platform's positionReached takes no breakpoint, and breakpoint hits go
    // through breakpointReached.
    myCurrentPosition = position;
    myActiveBreakpoint = breakpoint;
    for (XDebugSessionListener listener : myListeners) listener.sessionPaused();
  }

  @Nullable
  public XSourcePosition getCurrentPosition() {
    return myCurrentPosition;
  }

  @Nullable
  public XLineBreakpoint<?> getActiveBreakpoint() {
    return myActiveBreakpoint;
  }

  public void resume() {
    myCurrentPosition = null;
    myActiveBreakpoint = null;
    myDebugProcess.resume();
  }

  public boolean isStopped() {
    return myStopped;
  }

  public void stop() {
    if (myStopped) return;
    myStopped = true;
    myDebugProcess.stop();
    for (XDebugSessionListener listener : myListeners) listener.sessionStopped();
  }
}
