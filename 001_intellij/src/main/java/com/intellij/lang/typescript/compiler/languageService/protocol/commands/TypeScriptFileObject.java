/*
 * Arguments holding only a file path, serialized as a single field named file.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

public class TypeScriptFileObject implements JSLanguageServiceObject {
  public final String file;

  public TypeScriptFileObject(String file) {
    this.file = file;
  }
}
