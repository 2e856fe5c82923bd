/*
 * A getCodeFixes request whose arguments name a file range and the error codes to fix.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import org.jetbrains.annotations.NotNull;

public class TypeScriptGetCodeFixes extends TypeScriptSimpleCommand {
  public TypeScriptGetCodeFixes(@NotNull TypeScriptGetCodeFixesRequestArgs args) {
    super("getCodeFixes", args);
  }
}
