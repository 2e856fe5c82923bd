package com.jetbrains.nodeJs

import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.Url
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.debugger.wip.ChromeDebugProcess
import java.net.URI
import org.jetbrains.debugger.Script

/** A bare local file name such as "fs.js": how node names its core modules' scripts. */
internal fun isModuleName(url: Url): Boolean {
  val path = url.path
  return url.isInLocalFileSystem && path.isNotEmpty() && !path.contains('/') && !path.contains('\\')
}

/**
 * Pattern of the URLs node may give the file at [url]: its path, under the inspector also as a file URL
 * (whose path node encodes, "p 3" as "p%203").
 * With [removeExtIfNotJs], a file that is not .js matches under any extension.
 */
internal fun filePathRegExp(url: Url, removeExtIfNotJs: Boolean, process: ChromeDebugProcess): String {
  val path = url.path
  val name = path.substringAfterLast('/')
  val keepExt = !removeExtIfNotJs || name.endsWith(".js") || !name.contains('.')
  val base = if (keepExt) path else path.substringBeforeLast('.')
  val ext = if (keepExt) "" else "\\.\\w+"
  return if (process.isV8Inspector) "^(file://)?(${escape(base)}|${escape(URI(null, null, base, null).toASCIIString())})$ext$" else "^${escape(base)}$ext$"
}

private fun escape(text: String) = text.replace(Regex("""[\\^$.*+?()\[\]{}|/]"""), """\\$0""")

/** The breakpoint is in the script's own file, not only in one its URL pattern also matches. */
internal fun isActualBreakFile(breakpoint: XLineBreakpoint<*>, script: Script) = VirtualFileManager.extractPath(breakpoint.fileUrl) == script.url.path
