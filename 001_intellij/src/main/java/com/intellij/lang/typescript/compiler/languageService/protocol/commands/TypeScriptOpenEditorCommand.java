/*
 * Builds an open request that names a file by its normalized path, and keeps the VirtualFile
 * itself for code that needs the file rather than the path.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class TypeScriptOpenEditorCommand extends TypeScriptSimpleCommand {
  @NotNull private final VirtualFile myFile;

  public TypeScriptOpenEditorCommand(@NotNull VirtualFile file) {
    super("open", new TypeScriptFileObject(TypeScriptCompilerConfigUtil.normalizeNameAndPath(file)));
    myFile = file;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }
}
