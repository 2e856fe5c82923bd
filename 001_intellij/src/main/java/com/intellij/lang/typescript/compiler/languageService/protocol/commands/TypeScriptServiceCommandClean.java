package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

/**
 * Makes the service forget the files and programs it holds.
 */
public class TypeScriptServiceCommandClean extends TypeScriptSimpleCommand {
  public TypeScriptServiceCommandClean() {
    super("clean", new JSLanguageServiceObject() {});
  }
}
