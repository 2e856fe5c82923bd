/*
 * Offers the project's default TypeScript compiler service as the single language service of this
 * provider, in a new one-element list on each call.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceProvider;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeScriptLanguageServiceProvider implements JSLanguageServiceProvider {
  @NotNull
  @Override
  public List<? extends JSLanguageService> getServices(@NotNull Project project) {
    // The list always holds exactly one entry, whatever getDefaultService returns.
    return Collections.singletonList(TypeScriptCompilerService.getDefaultService(project));
  }
}
