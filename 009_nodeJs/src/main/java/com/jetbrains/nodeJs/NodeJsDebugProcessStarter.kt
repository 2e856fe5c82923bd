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
   * Always creates the V8 connection with break on first line, with a file finder for the
   * environment's project.
   */
  override fun start(session: XDebugSession): XDebugProcess {
    return createNodeJsDebugProcess(debugAddress, session, executionResult, NodeJSFileFinder(environment.project))
  }
}
