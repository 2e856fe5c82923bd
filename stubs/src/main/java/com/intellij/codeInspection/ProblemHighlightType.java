// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING, GENERIC_ERROR, WEAK_WARNING, INFORMATION
}
