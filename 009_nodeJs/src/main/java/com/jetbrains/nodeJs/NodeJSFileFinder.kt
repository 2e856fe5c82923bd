/*
 * Maps node script urls to IDE files and back. A lookup first tries the url as a core module name
 * with a trailing .js removed. Next it tries non-local urls through a general finder, and last the
 * local file system. Each step falls through to the next when it finds nothing. In the reverse
 * direction, core library files get a url built from their bare file name.
 */
package com.jetbrains.nodeJs

import com.intellij.javascript.debugger.DebuggableFileFinderImpl
import com.intellij.javascript.debugger.LocalFileSystemFileFinder
import com.intellij.javascript.nodejs.library.NodeJsCoreLibraryManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Url
import com.intellij.util.Urls

internal class NodeJSFileFinder(project: Project) : LocalFileSystemFileFinder() {
  private val coreLibraryManager = NodeJsCoreLibraryManager.getInstance(project)
  private val httpFinder = DebuggableFileFinderImpl(project, null)

  override fun findFile(url: Url, project: Project): VirtualFile? {
    if (isModuleName(url)) {
      // A module url with path fs.js, for example, is looked up as the core module fs.
      val file = coreLibraryManager.findCoreModuleFileByName(StringUtil.trimEnd(url.path, ".js"))
      if (file != null) {
        return file
      }
    }

    // Urls outside the local file system are first tried by the general finder. A null result
    // falls through to the local lookup.
    if (!url.isInLocalFileSystem) {
      val file = httpFinder.findFile(url, project)
      if (file != null) {
        return file
      }
    }

    return super.findFile(url, project)
  }

  override fun getRemoteUrls(file: VirtualFile): List<Url> {
    // core module files are addressed by their bare file name
    return if (coreLibraryManager.isCoreModuleLibraryFile(file)) listOf(Urls.newLocalFileUrl(file.name)) else super.getRemoteUrls(file)
  }
}
