package com.jetbrains.nodeJs

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableColoredProcessHandler
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key

private val INSPECTOR_MESSAGES = listOf("Debugger listening on ", "For help, see: ", "Debugger attached.")

/**
 * Handler of node run under the inspector (--inspect...). The inspector's own messages on stderr are
 * skipped from the output until the debugger is attached; later ones (child processes') pass.
 */
internal class SkippingProcessHandler(commandLine: GeneralCommandLine) : KillableColoredProcessHandler(commandLine, true) {
  @Volatile private var isDebuggerAttached = false

  override fun notifyTextAvailable(text: String, outputType: Key<*>) {
    if (!isDebuggerAttached && outputType == ProcessOutputTypes.STDERR && INSPECTOR_MESSAGES.any { text.startsWith(it) }) {
      isDebuggerAttached = text.startsWith("Debugger attached.")
      return
    }
    super.notifyTextAvailable(text, outputType)
  }
}
