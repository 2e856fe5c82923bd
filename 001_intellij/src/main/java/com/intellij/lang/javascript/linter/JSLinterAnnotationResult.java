/*
 * Holds the outcome of one linter run for its input. The two factories keep the cases apart:
 * create gives an empty error list and an optional file-level annotation, and createLinterResult
 * gives the errors with no annotation. The config file is stored in both cases, and all fields are
 * fixed at construction. create with a null annotation yields a result with neither errors nor
 * annotation.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The outcome of one linter run: the errors found, or a file-level annotation when the run itself
 * failed, with the configuration file used.
 */
public class JSLinterAnnotationResult<T extends JSLinterState> {
  @NotNull private final JSLinterInput<T> myInput;
  @NotNull private final List<JSLinterError> myErrors;
  @Nullable private final JSLinterFileLevelAnnotation myFileLevelError;
  @Nullable private final VirtualFile myConfigFile;

  /**
   * Private, so each instance comes from one of the two factories.
   */
  private JSLinterAnnotationResult(@NotNull JSLinterInput<T> input, @NotNull List<JSLinterError> errors,
                                   @Nullable JSLinterFileLevelAnnotation fileLevelError, @Nullable VirtualFile configFile) {
    myInput = input;
    // The list is stored as passed in, so later changes by the caller show through getErrors.
    myErrors = errors;
    myFileLevelError = fileLevelError;
    myConfigFile = configFile;
  }

  @NotNull
  public static <T extends JSLinterState> JSLinterAnnotationResult<T> create(@NotNull JSLinterInput<T> input,
                                                                             @Nullable JSLinterFileLevelAnnotation fileLevelError,
                                                                             @Nullable VirtualFile configFile) {
    // Collections.emptyList is immutable, so callers cannot add to the errors of such a result.
    return new JSLinterAnnotationResult<>(input, Collections.emptyList(), fileLevelError, configFile);
  }

  @NotNull
  public static <T extends JSLinterState> JSLinterAnnotationResult<T> createLinterResult(@NotNull JSLinterInput<T> input,
                                                                                         @NotNull List<JSLinterError> errors,
                                                                                         @Nullable VirtualFile configFile) {
    return new JSLinterAnnotationResult<>(input, errors, null, configFile);
  }

  @NotNull
  public JSLinterInput<T> getInput() {
    return myInput;
  }

  @NotNull
  public List<JSLinterError> getErrors() {
    return myErrors;
  }

  @Nullable
  public JSLinterFileLevelAnnotation getFileLevelError() {
    return myFileLevelError;
  }

  @Nullable
  public VirtualFile getConfigFile() {
    return myConfigFile;
  }
}
