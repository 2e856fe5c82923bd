/*
 * Bundles several language-service requests into one object and returns the arguments of the first
 * nested request whose command matches a given name.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompositeRequest implements JSLanguageServiceObject {
  public final List<TypeScriptLanguageServiceRequest> nestedRequests;

  public TypeScriptCompositeRequest(List<TypeScriptLanguageServiceRequest> nestedRequests) {
    this.nestedRequests = nestedRequests;
  }

  @Nullable
  public final JSLanguageServiceObject getServiceObject(@NotNull final String command) {
    // Scans in list order, so with duplicate commands the earliest one wins; an empty list or no
    // match gives null.
    for(TypeScriptLanguageServiceRequest r:nestedRequests) {
      // Calling equals on the non-null parameter means a request with a null command simply fails
      // to match.
      if (command.equals(r.command)) return r.arguments;
    }
    return null;
  }
}
