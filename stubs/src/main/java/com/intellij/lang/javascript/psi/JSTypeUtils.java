// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.NotNull;

public class JSTypeUtils {
  private static final ModificationTracker ourTypeInvalidation = () -> 0;

  /** What evaluated types depend on; nothing invalidates them here. */
  @NotNull
  public static ModificationTracker getTypeInvalidationDependency() {
    return ourTypeInvalidation;
  }
}
