// Stand-in for the host IDE's API.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.*;

/** Severities registered beyond the standard ones: none here, so none has attributes of its own. */
public class SeverityRegistrar {
  @Nullable
  public TextAttributes getCustomSeverityTextAttributes(@NotNull HighlightSeverity severity) {
    return null;
  }
}
