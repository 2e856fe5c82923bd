package com.jetbrains.nodeJs

import com.intellij.execution.ExecutionResult
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import java.net.InetSocketAddress

internal class NodeJsDebugProcessStarter(private val debugAddress: InetSocketAddress,
                                         private val executionResult: ExecutionResult?,
                                         private val environment: ExecutionEnvironment) : XDebugProcessStarter() {
  /**
   * Creates the debug process for the environment's configuration with break on first line: the
   * inspector one when node runs with --inspect, else the V8 one.
   */
  override fun start(session: XDebugSession): XDebugProcess {
    return createDebugProcess(environment.runProfile as NodeJSDebuggableConfiguration, debugAddress, session, executionResult, true)
  }
}
