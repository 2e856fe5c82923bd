/*
 * Holds one diagnostic reported by a language service: its message, category, file path and a
 * start/end range. The constructor shifts every line and column down by one before storing it, and
 * the getters return those shifted values. equals and hashCode both cover all seven stored fields,
 * so two results with the same range, text, category and path count as duplicates. The error-code
 * and highlight-type getters return fixed values here, and subclasses can override them.
 */
package com.intellij.lang.javascript.service;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import org.jetbrains.annotations.Nullable;

public class JSLanguageServiceAnnotationResult {
  public static final String ERROR_CATEGORY = "error";
  public static final String WARNING  = "warning";
  /**
   * The four coordinates are stored already shifted, one less than the constructor's arguments.
   */
  protected final int myColumn;
  protected final int myLine;
  protected final int myEndLine;
  protected final int myEndColumn;

  @Nullable
  protected final String myErrorText;
  @Nullable
  protected final String myCategory;
  @Nullable
  protected final String myFileAbsoluteSystemDependPath;

  public int getColumn() {
    return myColumn;
  }

  public int getLine() {
    return myLine;
  }

  @Nullable
  public String getErrorText() {
    return myErrorText;
  }

  @Nullable
  public String getCategory() {
    return myCategory;
  }

  /**
   * Returns -1 in this class; since the method is not final, a subclass can report a real code.
   */
  public int getErrorCode() {
    return -1;
  }

  @Nullable
  public String getFileAbsoluteSystemDependPath() {
    return myFileAbsoluteSystemDependPath;
  }

  public int getEndLine() {
    return myEndLine;
  }

  public int getEndColumn() {
    return myEndColumn;
  }

  /**
   * Wraps a bare message in a one-element immutable list with no path or category. The zero
   * coordinates passed here become -1 for line, column, end line and end column after the
   * constructor's shift.
   */
  public static ImmutableList<JSLanguageServiceAnnotationResult> buildError(final String errorText) {
    return ContainerUtil.immutableList(new JSLanguageServiceAnnotationResult(errorText,null,null,0,0,0,0));
  }

  public JSLanguageServiceAnnotationResult(@Nullable String errorText,
                                           @Nullable String fileAbsolutePath,
                                           @Nullable String category,
                                           int line,
                                           int column,
                                           int lineEnd,
                                           int columnEnd) {
    myCategory = category;
    myColumn = column - 1;
    myLine = line - 1;
    myEndLine = lineEnd - 1;
    myEndColumn = columnEnd - 1;
    myErrorText = errorText;
    myFileAbsoluteSystemDependPath = fileAbsolutePath;
  }


  /**
   * Null in this class; a subclass can return its own highlight type.
   */
  @Nullable
  public ProblemHighlightType getHighlightType() {
    return null;
  }

  @Override
  public String toString() {
    // Prints the stored shifted coordinates, not the values given to the constructor.
    return "JSLanguageCompilerResult{" +
           "myColumn=" + myColumn +
           ", myLine=" + myLine +
           ", myEndLine=" + myEndLine +
           ", myEndColumn=" + myEndColumn +
           ", myErrorText='" + myErrorText + '\'' +
           ", myCategory='" + myCategory + '\'' +
           ", myFileAbsoluteSystemDependPath='" + myFileAbsoluteSystemDependPath + '\'' +
           '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass() means a subclass instance never equals a base instance, even when every
    // field matches.
    if (o == null || getClass() != o.getClass()) return false;

    JSLanguageServiceAnnotationResult result = (JSLanguageServiceAnnotationResult)o;

    if (myColumn != result.myColumn) return false;
    if (myLine != result.myLine) return false;
    if (myEndLine != result.myEndLine) return false;
    if (myEndColumn != result.myEndColumn) return false;
    if (myErrorText != null ? !myErrorText.equals(result.myErrorText) : result.myErrorText != null) return false;
    if (myCategory != null ? !myCategory.equals(result.myCategory) : result.myCategory != null) return false;
    if (myFileAbsoluteSystemDependPath != null
        ? !myFileAbsoluteSystemDependPath.equals(result.myFileAbsoluteSystemDependPath)
        : result.myFileAbsoluteSystemDependPath != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same fields as equals with the factor 31, and a null string adds 0, so results
    // that are equal always get equal hashes.
    int result = myColumn;
    result = 31 * result + myLine;
    result = 31 * result + myEndLine;
    result = 31 * result + myEndColumn;
    result = 31 * result + (myErrorText != null ? myErrorText.hashCode() : 0);
    result = 31 * result + (myCategory != null ? myCategory.hashCode() : 0);
    result = 31 * result + (myFileAbsoluteSystemDependPath != null ? myFileAbsoluteSystemDependPath.hashCode() : 0);
    return result;
  }
}
