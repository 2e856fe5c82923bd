// Stand-in for the host IDE's API.
package com.intellij.javascript.debugger.sourcemap

import com.intellij.util.Urls
import com.jetbrains.debugger.wip.ChromeDebugProcess
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.sourcemap.SourceMap
import org.jetbrains.debugger.sourcemap.parseSourceMap

/** The map beside the script's local file ({@code name.js.map}), if there is one. */
fun findSourceMapLocally(script: Script, process: ChromeDebugProcess): SourceMap? {
  val file = process.finder.findFile(script.url, process.session.project) ?: return null
  val map = file.parent?.findChild(file.name + ".map") ?: return null
  return parseSourceMap(map.toFile().readText(), Urls.newLocalFileUrl(map.path))
}
