/*
 * Bundles several commands into one composite request with no arguments of its own. Being a
 * cacheable command, it is the kind the service hands to executeWithCache.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Commands sent as one request and run in order; the answer is that of the last one.
 */
public class TypeScriptCompositeCommand<T> implements JSLanguageServiceCacheableCommand<T> {
  @NotNull private final JSLanguageServiceCommand[] myNestedCommands;

  public TypeScriptCompositeCommand(@NotNull JSLanguageServiceCommand... nestedCommands) {
    // The varargs array is stored as given, not copied, and its order is the order in which the
    // commands run.
    myNestedCommands = nestedCommands;
  }

  @NotNull
  public JSLanguageServiceCommand[] getNestedCommands() {
    return myNestedCommands;
  }

  @NotNull
  @Override
  public String getCommand() {
    return "composite";
  }

  @NotNull
  @Override
  public String getType() {
    return TYPE_REQUEST;
  }

  @Nullable
  @Override
  public String getPresentableText(@NotNull Project project) {
    // No presentable text, unlike a simple command, which shows its command name.
    return null;
  }
}
