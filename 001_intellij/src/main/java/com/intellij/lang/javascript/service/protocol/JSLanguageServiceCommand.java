/*
 * Describes one message in the language service protocol: its command name, its type (event,
 * response or request), and optional display text for a project.
 */
package com.intellij.lang.javascript.service.protocol;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSLanguageServiceCommand {
  String TYPE_EVENT = "event";
  String TYPE_RESPONSE = "response";
  String TYPE_REQUEST = "request";

  @NotNull String getCommand();

  @NotNull String getType();

  @Nullable
  String getPresentableText(@NotNull Project project);
}
