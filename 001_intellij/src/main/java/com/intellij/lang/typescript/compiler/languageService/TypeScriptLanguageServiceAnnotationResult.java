package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.JsonObject;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;

import org.jetbrains.annotations.NotNull;

/**
 * A diagnostic of the TypeScript service, which carries its error code.
 */
public class TypeScriptLanguageServiceAnnotationResult extends JSLanguageServiceAnnotationResult {
  private final int myErrorCode;

  /**
   * From the service's JSON: file, 1-based start and end {line, offset}, text, category, code.
   */
  public TypeScriptLanguageServiceAnnotationResult(@NotNull JsonObject diagnostic) {
    super(diagnostic.get("text").getAsString(),
          diagnostic.has("file") ? diagnostic.get("file").getAsString() : null,
          diagnostic.get("category").getAsString(),
          diagnostic.getAsJsonObject("start").get("line").getAsInt(),
          diagnostic.getAsJsonObject("start").get("offset").getAsInt(),
          diagnostic.getAsJsonObject("end").get("line").getAsInt(),
          diagnostic.getAsJsonObject("end").get("offset").getAsInt());
    myErrorCode = diagnostic.get("code").getAsInt();
  }

  @Override
  public int getErrorCode() {
    return myErrorCode;
  }
}
