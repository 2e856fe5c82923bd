package com.jetbrains.nodeJs

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.util.Key
import java.net.InetSocketAddress
import java.util.function.Function
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.RemoteVmConnection

/** Set on a VM once its first synthetic suspend has been handled. */
internal val firstSyntheticSuspendProcessedKey = Key.create<Any>("nodeJs.firstSyntheticSuspendProcessed")

/** A child VM's process id and arguments. */
internal val childProcessInfoKey = Key.create<Pair<Int, List<String>>>("nodeJs.childProcessInfo")

private val INSPECTOR_ADDRESS = Regex("""Debugger listening on ws://(\[[^\]]+]|[^:/]+):(\d+)/""")

/**
 * Node announces each inspector on the output. The handler skips the main process's announcement, so
 * each one seen is a child process's: its VM is connected through [connection], whose listeners get its
 * events, and handed to [listener].
 */
internal fun onChildAvailable(processHandler: ProcessHandler, connection: RemoteVmConnection, listener: ChildVmListener) {
  processHandler.addProcessListener(object : ProcessListener {
    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
      val match = INSPECTOR_ADDRESS.find(event.text) ?: return
      val address = InetSocketAddress(match.groupValues[1].removeSurrounding("[", "]"), match.groupValues[2].toInt())
      val vmResult = AsyncPromise<Vm>()
      vmResult.done { listener.childVmConnected(it) }
      connection.createBootstrap(address, vmResult).connect(address) { processHandler.isProcessTerminated }
    }
  })
}

/** Counts the child VMs of the debugged process that connected. */
internal class ChildVmListener(private val process: NodeChromeDebugProcess) {
  fun childVmConnected(vm: Vm) {
    process.childVmCounter.incrementAndGet()
  }
}

/** Keeps a child VM's answer "pid|argv,..." on the VM ([childProcessInfoKey]). */
internal class ProcessInfoFunction(private val vm: Vm) : Function<EvaluateResult, Unit> {
  override fun apply(result: EvaluateResult) {
    val info = result.value as String
    vm.putUserData(childProcessInfoKey, Pair(info.substringBefore('|').toInt(), info.substringAfter('|').split(',')))
  }
}
