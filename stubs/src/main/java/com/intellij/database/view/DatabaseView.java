// Stand-in for the host IDE's API.
package com.intellij.database.view;

import com.intellij.database.psi.*;
import org.jetbrains.annotations.Nullable;

public class DatabaseView {
  /** The innermost schema that holds the element, or the element itself. */
  @Nullable
  public static DbNamespaceImpl getLowestSchema(@Nullable DbElement element) {
    for (DbElement e = element; e != null; e = e.getParent()) {
      if (e instanceof DbNamespaceImpl) return (DbNamespaceImpl)e;
    }
    return null;
  }
}
