// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING, GENERIC_ERROR, WEAK_WARNING, INFORMATION
}
