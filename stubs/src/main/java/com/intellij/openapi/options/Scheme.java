// Stand-in for the host IDE's API.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

public interface Scheme {
  @NotNull
  String getName();
}
