// Stand-in for the host IDE's API.
package org.jetbrains.debugger.sourcemap

import com.google.gson.JsonParser
import com.intellij.util.Url
import com.intellij.util.Urls
import java.nio.file.Paths

/** A source map: the source files its generated script came from. */
open class SourceMap(val sources: List<Url>)

/** [generatedMap] maps the script to an intermediate file, which [sourceMap] maps to the original sources. */
class NestedSourceMap(generatedMap: SourceMap, val sourceMap: SourceMap) : SourceMap(sourceMap.sources)

/** Reads a source map's JSON; its sources are taken relative to [mapUrl] and the map's sourceRoot. */
fun parseSourceMap(text: String, mapUrl: Url): SourceMap {
  val json = JsonParser.parseString(text).asJsonObject
  val root = json.get("sourceRoot")?.asString?.let { if (it.isEmpty() || it.endsWith("/")) it else "$it/" } ?: ""
  return SourceMap(json.getAsJsonArray("sources").map { resolveUrl(mapUrl, root + it.asString) })
}

/** [relative] taken against the URL of a file: absolute URLs and paths stay as they are. */
fun resolveUrl(base: Url, relative: String): Url {
  val url = Urls.parse(relative)
  if (!url.isInLocalFileSystem || relative.startsWith("/")) return url
  val path = Paths.get(base.path).resolveSibling(relative).normalize().toString()
  return if (base.isInLocalFileSystem) Urls.newLocalFileUrl(path) else Url(base.scheme, base.authority, path)
}
