// Stand-in for the host IDE's API.
package com.intellij.lang.annotation;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public interface AnnotationHolder {
  Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, String message);

}
