/*
 * Launches node under the debugger and builds the matching debug process. execute takes the
 * configured debug address, or a free loopback port, and starts node with it through
 * createProcessHandler. It then gives a starter to the debugger manager, and the starter later
 * calls createDebugProcess. A command line with an argument starting with --inspect gets a
 * SkippingProcessHandler. That handler type, or --inspect in the program parameters, selects the
 * Chrome inspector connection, and otherwise the V8 protocol connection is used.
 */
package com.jetbrains.nodeJs

import com.intellij.execution.CommonProgramRunConfigurationParameters
import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.process.KillableColoredProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.javascript.debugger.DebuggableFileFinder
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration
import com.intellij.util.net.loopbackSocketAddress
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.debugger.wip.WipRemoteVmConnection
import java.io.IOException
import java.net.InetSocketAddress
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.RemoteVmConnection
import org.jetbrains.v8.createV8VmBootstrap

/**
 * Runs a Node run configuration with the Debug executor: node waits on the debug address before the
 * first line, and a debug session connects there.
 */
class NodeDebugProgramRunner : ProgramRunner {
  override fun getRunnerId() = "NodeDebugProgramRunner"

  /**
   * Accepts only the Debug executor and profiles that are NodeJSDebuggableConfiguration, which
   * makes the cast in execute hold.
   */
  override fun canRun(executorId: String, profile: RunProfile) = executorId == DefaultDebugExecutor.EXECUTOR_ID && profile is NodeJSDebuggableConfiguration

  override fun execute(environment: ExecutionEnvironment) {
    val configuration = environment.runProfile as NodeJSDebuggableConfiguration
    val debugAddress = getDebugAddress(configuration)
    // The node process is started here, before the debug session is created.
    val executionResult = DefaultExecutionResult(createProcessHandler(configuration.createCommandLine(debugAddress)))
    XDebuggerManager.getInstance(environment.project).startSession(environment, NodeJsDebugProcessStarter(debugAddress, executionResult, environment))
  }
}

/**
 * This always uses the V8 protocol connection and always breaks on the first line, whatever the
 * command-line flags.
 */
fun createNodeJsDebugProcess(socketAddress: InetSocketAddress, session: XDebugSession, executionResult: ExecutionResult?, fileFinder: DebuggableFileFinder): XDebugProcess {
  val connection = createRemoteConnection()
  val process = NodeJsDebugProcess(session, connection, fileFinder, true, executionResult)
  connection.open(socketAddress)
  return process
}

/**
 * A configured address wins. A null address falls back to a free port on the loopback interface.
 */
internal fun getDebugAddress(configuration: NodeDebugRunConfiguration): InetSocketAddress {
  var debugAddress = configuration.debugAddress
  if (debugAddress == null) {
    debugAddress = findAvailablePortOnLocalhost()
  }
  return debugAddress
}

@JvmOverloads
fun createRemoteConnection(debugLogFileSuffix: String = ""): RemoteVmConnection {
  return object : RemoteVmConnection() {
    override fun createBootstrap(address: InetSocketAddress, vmResult: AsyncPromise<Vm>) = createV8VmBootstrap(vmResult, debugEventListener, debugLogFileSuffix)
  }
}

private fun findAvailablePortOnLocalhost(): InetSocketAddress {
  try {
    return loopbackSocketAddress()
  }
  catch (e: IOException) {
    // The IOException is rewrapped as an ExecutionException, so the run fails with a readable
    // message.
    throw ExecutionException("Cannot find available port", e)
  }
}

fun createDebugProcess(configuration: NodeJSDebuggableConfiguration,
                       socketAddress: InetSocketAddress,
                       session: XDebugSession,
                       executionResult: ExecutionResult?,
                       isBreakOnFirstLine: Boolean): XDebugProcess {
  val fileFinder = configuration.createFileFinder(session.project)
  // the inspector protocol is used when node runs with --inspect
  if (executionResult?.processHandler !is SkippingProcessHandler && (configuration as? CommonProgramRunConfigurationParameters)?.programParameters?.contains("--inspect") != true) {
    val connection = createRemoteConnection()
    val process = NodeJsDebugProcess(session, connection, fileFinder, isBreakOnFirstLine, executionResult)
    connection.open(socketAddress, null)
    return process
  }
  else {
    val connection = WipRemoteVmConnection()
    val process = NodeChromeDebugProcess(isBreakOnFirstLine, session, fileFinder, connection, executionResult)
    connection.open(socketAddress)
    return process
  }
}

fun createProcessHandler(commandLine: GeneralCommandLine): ProcessHandler {
  // Process output is decoded as UTF-8.
  commandLine.withCharset(Charsets.UTF_8)
  // This is a prefix test, so --inspect=9229 and --inspect-brk also choose the skipping handler.
  if (commandLine.parametersList.list.any({ it.startsWith("--inspect") })) {
    return SkippingProcessHandler(commandLine)
  }
  else {
    return KillableColoredProcessHandler(commandLine, true)
  }
}
