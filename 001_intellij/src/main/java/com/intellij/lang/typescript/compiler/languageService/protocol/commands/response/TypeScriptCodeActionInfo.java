package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import java.util.List;

/**
 * A fix: its description and the text changes per file. Lines and offsets are 1-based.
 */
public class TypeScriptCodeActionInfo {
  public String description;
  public List<FileCodeEdits> changes;

  public static class FileCodeEdits {
    public String fileName;
    public List<CodeEdit> textChanges;
  }

  public static class CodeEdit {
    public Location start;
    public Location end;
    public String newText;
  }

  public static class Location {
    public int line;
    public int offset;
  }
}
