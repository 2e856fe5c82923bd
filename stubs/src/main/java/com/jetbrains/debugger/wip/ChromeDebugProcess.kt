// Stand-in for the host IDE's API.
package com.jetbrains.debugger.wip

import com.intellij.execution.ExecutionResult
import com.intellij.javascript.debugger.DebuggableFileFinder
import com.intellij.javascript.debugger.FilePathRegExpCreator
import com.intellij.javascript.debugger.SyntheticSuspendBreakpointInfo
import com.intellij.util.Url
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.*
import org.jetbrains.debugger.connection.RemoteVmConnection
import org.jetbrains.debugger.sourcemap.SourceMap
import org.jetbrains.debugger.sourcemap.parseSourceMap
import org.jetbrains.debugger.sourcemap.resolveUrl
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Debug process over the connection's VMs: sets the project's line breakpoints in each VM, reports its
 * stops to the session and resumes it when the session resumes.
 */
open class ChromeDebugProcess(session: XDebugSession,
                              val finder: DebuggableFileFinder,
                              val connection: RemoteVmConnection,
                              private val executionResult: ExecutionResult?) : XDebugProcess(session), DebugEventListener {
  open val isFilesOnlyInLocalFileSystem = false
  open val isV8Inspector = false
  val lineBreakpointManager = LineBreakpointManager()
  val mainVm: Vm? get() = connection.vm
  private val vms = ConcurrentHashMap.newKeySet<Vm>()
  private val vmsWithBreakpoints = ConcurrentHashMap.newKeySet<Vm>()
  @Volatile private var suspendedVm: Vm? = null

  init {
    connection.addDebugEventListener(this)
  }

  override fun getProcessHandler() = executionResult?.processHandler

  override fun vmConnected(vm: Vm) {
    vms.add(vm)
    initBreakpoints(false)
  }

  override fun disconnected(vm: Vm) {
    vms.remove(vm)
  }

  override fun scriptAdded(vm: Vm, script: Script, sourceMapUrl: String?) {
    findSourceMapBeforeAdd(vm, script, sourceMapUrl)?.let { script.sourceMap = it }
  }

  override fun suspended(vm: Vm, context: SuspendContext<*>) {
    val frame = context.topFrame ?: return
    val script = frame.script ?: return
    val info = getSyntheticSuspend(context, script)
    if (info === SyntheticSuspendBreakpointInfo.SKIP) return
    suspendedVm = vm
    session.positionReached(XSourcePosition(finder.findFile(script.url, session.project), frame.line), info?.breakpoint)
  }

  open fun getBreakpointFileUrl(ideaUrl: String): Url = Urls.parse(ideaUrl)

  open fun checkCanInitBreakpoints() = true

  /** How to report a suspend; SKIP for none. By default as the user breakpoint hit, if any. */
  open fun getSyntheticSuspend(context: SuspendContext<*>, script: Script): SyntheticSuspendBreakpointInfo? = processBreakpointsHit(context, script)

  fun processBreakpointsHit(context: SuspendContext<*>, script: Script): SyntheticSuspendBreakpointInfo? =
    context.breakpointsHit.firstNotNullOfOrNull { lineBreakpointManager.getBreakpoint(it) }?.let { SyntheticSuspendBreakpointInfo(it) }

  /** Sets the line breakpoints in each connected VM that has none yet; unless [force], only if [checkCanInitBreakpoints]. */
  fun initBreakpoints(force: Boolean) {
    if (!force && !checkCanInitBreakpoints()) return
    for (vm in vms) {
      if (!vmsWithBreakpoints.add(vm)) continue
      for (breakpoint in XDebuggerManager.getInstance(session.project).lineBreakpoints) {
        val url = getBreakpointFileUrl(breakpoint.fileUrl)
        val regex = (this as? FilePathRegExpCreator)?.createFilePathRegExp(url, false)
        val target = regex ?: url.toExternalForm()
        lineBreakpointManager.add(breakpoint, target, regex != null, vm.setBreakpoint(if (regex == null) target else null, regex, breakpoint.line))
      }
    }
  }

  fun resume(vm: Vm) = vm.resume()

  override fun resume() {
    suspendedVm?.resume()
  }

  override fun stop() {
    connection.close()
  }

  /** The script's source map from its sourceMappingURL: a data: URL or a file beside the script. */
  open fun findSourceMapBeforeAdd(vm: Vm, script: Script, sourceMapUrl: String?): SourceMap? {
    if (sourceMapUrl.isNullOrEmpty()) return null
    if (sourceMapUrl.startsWith("data:")) {
      return parseSourceMap(String(Base64.getDecoder().decode(sourceMapUrl.substringAfter("base64,"))), script.url)
    }
    val mapUrl = resolveUrl(script.url, sourceMapUrl)
    val file = finder.findFile(mapUrl, session.project) ?: return null
    return parseSourceMap(file.toFile().readText(), mapUrl)
  }
}

/** The line breakpoints set in the VMs: by the VM's breakpoint id, and by the URL or URL pattern they were set for. */
class LineBreakpointManager {
  private class Entry(val breakpoint: XLineBreakpoint<*>, val target: String, val isRegex: Boolean)

  private val entries = CopyOnWriteArrayList<Entry>()
  private val byVmId = ConcurrentHashMap<String, XLineBreakpoint<*>>()

  fun add(breakpoint: XLineBreakpoint<*>, target: String, isRegex: Boolean, vmBreakpoint: Promise<Breakpoint>) {
    entries.add(Entry(breakpoint, target, isRegex))
    vmBreakpoint.done { byVmId[it.id] = breakpoint }
  }

  fun getBreakpoint(vmBreakpoint: Breakpoint): XLineBreakpoint<*>? = byVmId[vmBreakpoint.id]

  /** The breakpoints set for [url] on the line of the suspend's top frame. */
  fun findTopFirstLineBreakpoints(context: SuspendContext<*>, url: String): List<XLineBreakpoint<*>> =
    entries.filter { it.breakpoint.line == context.topFrame?.line && if (it.isRegex) Regex(it.target).containsMatchIn(url) else it.target == url }
      .map { it.breakpoint }.distinct()
}
