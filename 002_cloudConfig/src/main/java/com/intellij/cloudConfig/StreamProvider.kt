package com.intellij.cloudConfig

import com.intellij.configurationStore.StreamProvider
import com.intellij.ide.ui.laf.LafManagerImpl
import com.intellij.idea.cloudConfig.CloudConfigClientUtil
import com.intellij.openapi.components.State
import com.intellij.openapi.components.impl.stores.StoreUtil
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl
import com.intellij.openapi.keymap.impl.KeymapManagerImpl
import com.intellij.openapi.util.io.FileUtil
import java.io.File

/** The settings file of a component, relative to the options folder. */
fun getFileConfig(spec: State): String = spec.storages[0].value

/**
 * Serves the files and scheme folders of the synced components from [configDir] (jba_config);
 * keymaps are kept under the OS prefix. Writes and deletes go on to the store through the manager.
 */
class ApplicableStreamProvider(private val configDir: File, private val manager: CloudConfigManager) : StreamProvider {
  private val specs = listOf(LafManagerImpl::class.java, KeymapManagerImpl::class.java, EditorColorsManagerImpl::class.java)
    .map { Pair(it, StoreUtil.getStateSpec(it)!!) }

  /** The name in [configDir], or null for a file that is not synced. */
  private fun toConfigName(fileSpec: String): String? {
    for ((storageClass, spec) in specs) {
      val prefix = if (storageClass == KeymapManagerImpl::class.java) CloudConfigClientUtil.getOS() + "." else ""
      val schemeDir = spec.additionalExportFile
      if (fileSpec == getFileConfig(spec) || schemeDir.isNotEmpty() && (fileSpec == schemeDir || fileSpec.startsWith("$schemeDir/"))) {
        return prefix + fileSpec
      }
    }
    return null
  }

  override fun isApplicable(fileSpec: String): Boolean = toConfigName(fileSpec) != null

  override fun read(fileSpec: String): ByteArray? {
    val file = File(configDir, toConfigName(fileSpec) ?: return null)
    return if (file.isFile) FileUtil.loadFileBytes(file) else null
  }

  override fun write(fileSpec: String, content: ByteArray) {
    val name = toConfigName(fileSpec) ?: return
    FileUtil.writeToFile(File(configDir, name), content)
    manager.editConfigFiles(name)
  }

  override fun delete(fileSpec: String) {
    val name = toConfigName(fileSpec) ?: return
    FileUtil.delete(File(configDir, name))
    manager.editConfigFiles(name)
  }

  override fun listChildren(path: String): List<String> {
    val dir = File(configDir, toConfigName(path) ?: return emptyList())
    return dir.listFiles()?.filter { it.isFile }?.map { it.name }?.sorted() ?: emptyList()
  }
}
