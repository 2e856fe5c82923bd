package com.jetbrains.nodeJs

import com.intellij.execution.ExecutionResult
import com.intellij.javascript.debugger.DebuggableFileFinder
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import org.jetbrains.debugger.connection.RemoteVmConnection

/**
 * Debug process for node's legacy V8 debugger protocol (node --debug), which current node refuses:
 * it holds the connection and the started process, and closes the connection when the session stops.
 */
internal class NodeJsDebugProcess(session: XDebugSession,
                                  private val connection: RemoteVmConnection,
                                  fileFinder: DebuggableFileFinder,
                                  isBreakOnFirstLine: Boolean,
                                  private val executionResult: ExecutionResult?) : XDebugProcess(session) {
  override fun getProcessHandler() = executionResult?.processHandler

  override fun stop() {
    connection.close()
  }
}
