// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

/** Runs before a range is reformatted; plugged in as com.intellij.preFormatProcessor. */
public interface PreFormatProcessor {
  @NotNull
  TextRange process(@NotNull ASTNode element, @NotNull TextRange range);
}
