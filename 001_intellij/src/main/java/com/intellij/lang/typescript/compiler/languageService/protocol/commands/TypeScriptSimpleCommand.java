/*
 * A plain request: the command name serves both as the name sent and as the presentable text, and
 * toSerializableObject returns the arguments object unchanged as what gets serialized. Every
 * instance is of the request type.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A request named by its command, sent with its arguments as they are.
 */
public class TypeScriptSimpleCommand implements JSLanguageServiceSimpleCommand {
  @NotNull private final String myCommand;
  /**
   * Public and final, so subclasses and callers can read the arguments but not replace them.
   */
  @NotNull public final JSLanguageServiceObject arguments;

  public TypeScriptSimpleCommand(@NotNull String command, @NotNull JSLanguageServiceObject arguments) {
    myCommand = command;
    this.arguments = arguments;
  }

  @NotNull
  @Override
  public String getCommand() {
    return myCommand;
  }

  @NotNull
  @Override
  public String getType() {
    return TYPE_REQUEST;
  }

  @Nullable
  @Override
  public String getPresentableText(@NotNull Project project) {
    return myCommand;
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    return arguments;
  }
}
