package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import org.jetbrains.annotations.NotNull;

/**
 * One request line: the command's name and type, its arguments and the seq its answer carries
 * (-1 inside a composite request).
 */
public class TypeScriptLanguageServiceRequest implements JSLanguageServiceObject {
  public final String command;
  public final String type;
  public final JSLanguageServiceObject arguments;
  public final int seq;

  public TypeScriptLanguageServiceRequest(@NotNull JSLanguageServiceCommand command,
                                          @NotNull JSLanguageServiceObject arguments,
                                          long sessionId,
                                          int seq) {
    this.command = command.getCommand();
    this.type = command.getType();
    this.arguments = arguments;
    this.seq = seq;
  }
}
