package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

/**
 * A place in a file; line and offset are 1-based.
 */
public class TypeScriptFileLocationRequestArgs implements JSLanguageServiceObject {
  public final String file;
  public final int line;
  public final int offset;

  public TypeScriptFileLocationRequestArgs(String file, int line, int offset) {
    this.file = file;
    this.line = line;
    this.offset = offset;
  }
}
