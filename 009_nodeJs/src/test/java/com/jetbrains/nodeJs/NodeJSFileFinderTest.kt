/*
 * Tests the finder that createFileFinder gives for a Node run configuration, over a temp folder
 * holding a core-library folder, a project and an outside lib folder. The core-library folder is
 * named through a system property, which clear removes after each test so it cannot leak into the
 * next. One test checks both directions: URLs to files with findFile, and files to URLs with
 * getRemoteUrls.
 */
package com.jetbrains.nodeJs

import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration
import com.intellij.javascript.nodejs.library.NodeJsCoreLibraryManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.util.Urls
import java.io.File
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The finder that the debugger of a Node run configuration maps URLs with. */
class NodeJSFileFinderTest {
  @TempDir lateinit var dir: File

  @AfterEach
  fun clear() {
    System.clearProperty(NodeJsCoreLibraryManager.CORE_LIBRARY_DIR_PROPERTY)
  }

  /**
   * Each file gets content and must be found through LocalFileSystem; the !! fails the test at
   * once if it is not.
   */
  private fun file(path: String) = File(dir, path).apply { parentFile.mkdirs(); writeText("//") }.let { LocalFileSystem.getInstance().findFileByIoFile(it)!! }

  @Test
  fun mapsCoreModulesWebUrlsAndLocalPaths() {
    val project = Project(File(dir, "project").path)
    val fs = file("core/fs.js")
    val page = file("project/app/main.js")
    // A second fs.js outside the core folder shows that only a bare name goes to the core library.
    val local = file("lib/fs.js")
    System.setProperty(NodeJsCoreLibraryManager.CORE_LIBRARY_DIR_PROPERTY, fs.parent!!.path)
    val finder = NodeDebugRunConfiguration(page.path).createFileFinder(project)

    // The bare name fs.js, with no slash, is how node names a core module, so it resolves to the
    // core folder's file.
    assertEquals(fs, finder.findFile(Urls.newLocalFileUrl("fs.js"), project))
    assertEquals(listOf(Urls.newLocalFileUrl("fs.js")), finder.getRemoteUrls(fs))
    // The round trip: the core file's URL leads back to the same file.
    assertEquals(fs, finder.findFile(finder.getRemoteUrls(fs).single(), project))
    // The path of a web URL, /app/main.js, is found under the project folder.
    assertEquals(page, finder.findFile(Urls.parse("http://localhost:8080/app/main.js"), project))
    assertEquals(local, finder.findFile(Urls.newLocalFileUrl(local.path), project))
    // A full local path maps to itself both ways, even though the core library has a file of the
    // same name.
    assertEquals(listOf(Urls.newLocalFileUrl(local.path)), finder.getRemoteUrls(local))
  }
}
