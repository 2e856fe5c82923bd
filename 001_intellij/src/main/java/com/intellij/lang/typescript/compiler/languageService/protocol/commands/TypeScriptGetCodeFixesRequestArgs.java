/*
 * Arguments of a code-fix request: the file, the start and end of the range, and the error codes
 * to find fixes for.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

/**
 * Lines and offsets are 1-based.
 */
public class TypeScriptGetCodeFixesRequestArgs implements JSLanguageServiceObject {
  public String file;
  public int startLine;
  public int startOffset;
  public int endLine;
  public int endOffset;
  public int[] errorCodes;
}
