/*
 * Adapts the Chrome-protocol debug process to node running under the V8 inspector. When
 * break-on-first-line is requested, breakpoint setup waits until the first pause. That pause is
 * then reported as a hit on a breakpoint at the top of the file, or it is skipped and the VM is
 * resumed. Child VMs are asked for their pid and arguments before they are resumed. Source maps
 * whose single source is the script itself are chained with a map found locally, so transpiled
 * code maps to its real source.
 */
package com.jetbrains.nodeJs

import com.intellij.execution.ExecutionResult
import com.intellij.javascript.debugger.DebuggableFileFinder
import com.intellij.javascript.debugger.FilePathRegExpCreator
import com.intellij.javascript.debugger.SyntheticSuspendBreakpointInfo
import com.intellij.javascript.debugger.sourcemap.findSourceMapLocally
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.Url
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.debugger.wip.ChromeDebugProcess
import java.util.concurrent.atomic.AtomicInteger
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.RemoteVmConnection
import org.jetbrains.debugger.sourcemap.NestedSourceMap
import org.jetbrains.debugger.sourcemap.SourceMap

internal class NodeChromeDebugProcess(private val isBreakOnFirstLine: Boolean,
                                      session: XDebugSession,
                                      finder: DebuggableFileFinder,
                                      connection: RemoteVmConnection,
                                      executionResult: ExecutionResult? = null) : ChromeDebugProcess(session, finder, connection, executionResult), FilePathRegExpCreator {
  override val isFilesOnlyInLocalFileSystem = true

  override val isV8Inspector = true
  @JvmField internal val childVmCounter = AtomicInteger()

  /**
   * The child listener is registered only when there is an execution result that has a process
   * handler, so a session without one gets no child tracking.
   */
  init {
    executionResult?.let {
      it.processHandler?.let {
        onChildAvailable(it, connection, ChildVmListener(this))
      }
    }
  }

  override fun getBreakpointFileUrl(ideaUrl: String) = Urls.newLocalFileUrl(VirtualFileManager.extractPath(ideaUrl))

  /**
   * With break-on-first-line, breakpoints are not set here. getSyntheticSuspend sets them on the
   * first pause by calling initBreakpoints(true).
   */
  override fun checkCanInitBreakpoints() = !isBreakOnFirstLine && super.checkCanInitBreakpoints()

  override fun getSyntheticSuspend(context: SuspendContext<*>, script: Script): SyntheticSuspendBreakpointInfo? {
    val vm = context.vm
    // Normal handling is used when break-on-first-line is off, when real breakpoints were hit, or
    // when this VM already had its first pause. replace changes the key from null to true
    // atomically, so only one pause per VM takes the synthetic path.
    if (!isBreakOnFirstLine || !context.breakpointsHit.isEmpty() || !vm.replace(firstSyntheticSuspendProcessedKey, null, true)) {
      return processBreakpointsHit(context, script)
    }

    initBreakpoints(true)

    var breakpoint: XLineBreakpoint<*>? = null
    if (script.line == 0) {
      breakpoint = lineBreakpointManager.findTopFirstLineBreakpoints(context, script.url.toExternalForm()).firstOrNull { isActualBreakFile(it, script) }
    }
    if (breakpoint != null) {
      return SyntheticSuspendBreakpointInfo(breakpoint)
    }

    if (vm != mainVm) {
      // child process: query its pid and arguments, then resume it
      vm.evaluateContext!!
        .evaluate("process.pid + \"|\" + process.argv.join(\",\")")
        .then(ProcessInfoFunction(vm))
        .processed { resume(vm) }
    }
    else {
      resume(vm)
    }
    // SKIP keeps the pause hidden from the user, because resuming has already been requested
    // above.
    return SyntheticSuspendBreakpointInfo.SKIP
  }

  override fun createFilePathRegExp(url: Url, removeExtIfNotJs: Boolean): String {
    return filePathRegExp(url, removeExtIfNotJs, this)
  }

  override fun findSourceMapBeforeAdd(vm: Vm, script: Script, sourceMapUrl: String?): SourceMap? {
    val sourceMap = super.findSourceMapBeforeAdd(vm, script, sourceMapUrl)
    // Chaining is tried only for a map with exactly one source, and never for scripts under
    // node_modules.
    if (sourceMap == null || sourceMap.sources.size != 1 || script.url.path.contains("/node_modules/")) {
      return sourceMap
    }

    val file = sourceMap.sources.first()
    // The single source must be local, must not be a core module name, and must equal the script
    // url, meaning the map points back at the script's own file.
    if (!file.isInLocalFileSystem || isModuleName(script.url) || file != script.url) {
      return sourceMap
    }

    val originalMap = findSourceMapLocally(script, this)
    if (originalMap == null) {
      return sourceMap
    }

    // The runtime map is chained with the locally found map, and the result is also stored on the
    // script.
    script.sourceMap = NestedSourceMap(sourceMap, originalMap)
    return script.sourceMap
  }
}
