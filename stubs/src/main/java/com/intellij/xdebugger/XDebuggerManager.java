// Stand-in for the host IDE's API.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.*;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import org.jetbrains.annotations.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The project's debug sessions and line breakpoints. */
public class XDebuggerManager {
  private final Project myProject;
  private final List<XLineBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
  private final List<Consumer<XDebugProcess>> myProcessStartedListeners = new CopyOnWriteArrayList<>();
  @Nullable private volatile XDebugSession myCurrentSession;

  private XDebuggerManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static XDebuggerManager getInstance(@NotNull Project project) {
    return project.getService(XDebuggerManager.class, () -> new XDebuggerManager(project));
  }

  @NotNull
  public XLineBreakpoint<?> addLineBreakpoint(@NotNull String fileUrl, int line) {
    XLineBreakpoint<?> breakpoint = new XLineBreakpoint<>(fileUrl, line);
    myBreakpoints.add(breakpoint);
    return breakpoint;
  }

  @NotNull
  public List<XLineBreakpoint<?>> getLineBreakpoints() {
    return myBreakpoints;
  }

  /** Called with each debug process before its program's output is read. */
  public void addProcessStartedListener(@NotNull Consumer<XDebugProcess> listener) {
    myProcessStartedListeners.add(listener);
  }

  /** Creates the session and its process, then starts reading the process's output; the session stops when the process ends. */
  @NotNull
  public XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter starter) throws ExecutionException {
    XDebugSession session = new XDebugSession(myProject);
    XDebugProcess process = starter.start(session);
    session.init(process);
    // The latest started session stays current even after it stops; the platform reports the
    // session selected in the debugger UI.
    myCurrentSession = session;
    for (Consumer<XDebugProcess> listener : myProcessStartedListeners) listener.accept(process);
    ProcessHandler handler = process.getProcessHandler();
    if (handler != null) {
      handler.addProcessListener(new ProcessListener() {
        @Override
        public void processTerminated(ProcessEvent event) {
          session.stop();
        }
      });
      handler.startNotify();
    }
    return session;
  }

  @Nullable
  public XDebugSession getCurrentSession() {
    return myCurrentSession;
  }
}
