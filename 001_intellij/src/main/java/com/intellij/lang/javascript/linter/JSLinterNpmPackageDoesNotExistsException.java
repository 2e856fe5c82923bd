package com.intellij.lang.javascript.linter;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The linter's npm package is not where the settings say; carries the annotation to show for it.
 */
public class JSLinterNpmPackageDoesNotExistsException extends IOException {
  @NotNull private final JSLinterFileLevelAnnotation myAnnotation;

  public JSLinterNpmPackageDoesNotExistsException(@NotNull JSLinterFileLevelAnnotation annotation) {
    super(annotation.getMessage());
    myAnnotation = annotation;
  }

  @NotNull
  public JSLinterFileLevelAnnotation getAnnotation() {
    return myAnnotation;
  }
}
