/*
 * Carries a code-fixes reply, whose body is a list of code action entries.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import java.util.List;

public class TypeScriptGetCodeFixesResponse {
  public List<TypeScriptCodeActionInfo> body;
}
