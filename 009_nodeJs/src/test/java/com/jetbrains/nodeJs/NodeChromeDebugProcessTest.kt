/*
 * Tests how NodeChromeDebugProcess, built over a temporary project with a NodeJSFileFinder and a
 * Wip connection, resolves a script's source map and turns breakpoint URLs into match patterns.
 * generatedScript writes gen.js with a compiler map beside it and returns the script with an
 * inline data-URL map. The two map tests pass these to findSourceMapBeforeAdd and expect the maps
 * chained outside node_modules but not inside it.
 */
package com.jetbrains.nodeJs

import com.intellij.javascript.debugger.FilePathRegExpCreator
import com.intellij.openapi.project.Project
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.debugger.wip.WipRemoteVmConnection
import com.jetbrains.debugger.wip.WipVm
import java.io.File
import java.util.Base64
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.sourcemap.NestedSourceMap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The inspector process's source maps and breakpoint URLs. */
class NodeChromeDebugProcessTest {
  @TempDir lateinit var dir: File

  private val project by lazy { Project(dir.path) }
  private val connection = WipRemoteVmConnection()
  private val process by lazy { NodeChromeDebugProcess(true, XDebugSession(project), NodeJSFileFinder(project), connection) }

  /** A script generated in place: its inline map's one source is itself; the compiler's map lies beside it. */
  private fun generatedScript(folder: String): Pair<Script, String> {
    val script = File(dir, "$folder/gen.js").apply { parentFile.mkdirs(); writeText("var x = 1;\n") }
    // The file map sends gen.js on to gen.ts, so a chained result must end at the TypeScript
    // source.
    File(script.path + ".map").writeText("""{"version":3,"sources":["gen.ts"],"mappings":"AAAA"}""")
    val inline = """{"version":3,"sources":["gen.js"],"mappings":"AAAA"}"""
    // The map URL carries the inline JSON base64-encoded, so no file is read for it; that map
    // names gen.js, the script itself.
    return Script("1", Urls.parse("file://" + script.path), 0) to "data:application/json;base64," + Base64.getEncoder().encodeToString(inline.toByteArray())
  }

  @Test
  fun chainsInPlaceMapWithLocalMap() {
    val (script, mapUrl) = generatedScript("src")
    val map = process.findSourceMapBeforeAdd(WipVm(connection.debugEventListener), script, mapUrl)
    // Worked case: the inline map gives gen.js, the file map gen.js.map turns gen.js into gen.ts,
    // so the chain leaves one source, src/gen.ts under the temp folder.
    assertTrue(map is NestedSourceMap)
    // The found map must also be the one set on the script, not a copy.
    assertSame(map, script.sourceMap)
    assertEquals(listOf(Urls.newLocalFileUrl(File(dir, "src/gen.ts").path)), map!!.sources)
  }

  @Test
  fun keepsMapUnderNodeModules() {
    val (script, mapUrl) = generatedScript("node_modules/m")
    val map = process.findSourceMapBeforeAdd(WipVm(connection.debugEventListener), script, mapUrl)
    // Under node_modules the map beside the script is not chained in, so the one source stays the
    // script's own URL.
    assertFalse(map is NestedSourceMap)
    assertEquals(listOf(script.url), map!!.sources)
  }

  @Test
  fun breakpointUrlsAreLocalPathsMatchedInBothForms() {
    // A file URL from the breakpoint becomes a plain local path URL.
    val url = process.getBreakpointFileUrl("file:///a/b.js")
    assertEquals(Urls.newLocalFileUrl("/a/b.js"), url)
    // The cast reaches the pattern builder through its FilePathRegExpCreator interface.
    val regex = Regex((process as FilePathRegExpCreator).createFilePathRegExp(url, false))
    assertTrue(regex.containsMatchIn("/a/b.js") && regex.containsMatchIn("file:///a/b.js"))
    // The extension must end the match and its dot is literal, so b.jsx and bxjs are both refused.
    assertFalse(regex.containsMatchIn("/a/b.jsx") || regex.containsMatchIn("/a/bxjs"))
  }
}
