/*
 * Gson target for a completions answer: a body list of entries, each with a name and a kind.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import java.util.List;

public class TypeScriptCompletionResponse {
  public List<CompletionEntryDetail> body;

  public static class CompletionEntryDetail {
    public String name;
    public String kind;
  }
}
