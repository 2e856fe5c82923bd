package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;

/**
 * A command that carries its own data, sent as it is.
 */
public interface JSLanguageServiceSimpleCommand extends JSLanguageServiceCommand {
  @NotNull
  JSLanguageServiceObject toSerializableObject();
}
