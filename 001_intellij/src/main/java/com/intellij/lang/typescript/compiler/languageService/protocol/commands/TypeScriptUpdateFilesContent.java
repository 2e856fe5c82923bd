package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import java.util.Map;
import java.util.Set;

/**
 * Texts the service is to use instead of the disk, and paths whose disk content it is to use again.
 */
public class TypeScriptUpdateFilesContent implements JSLanguageServiceObject {
  public final Map<String, String> files;
  public final Set<String> filesToReloadContentFromDisk;

  public TypeScriptUpdateFilesContent(Map<String, String> files, Set<String> filesToReloadContentFromDisk) {
    this.files = files;
    this.filesToReloadContentFromDisk = filesToReloadContentFromDisk;
  }
}
