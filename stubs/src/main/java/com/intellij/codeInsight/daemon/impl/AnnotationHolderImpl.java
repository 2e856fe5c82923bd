// Stand-in for the host IDE's API.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.*;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/** Keeps the annotations made through it, in order. */
public class AnnotationHolderImpl extends ArrayList<Annotation> implements AnnotationHolder {
  @Override
  public Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, String message) {
    Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message);
    add(annotation);
    return annotation;
  }

}
