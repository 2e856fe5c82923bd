// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.model.ObjectKind;

public class DbPresentation {
  /** The name users know the kind by. */
  public static String getPresentableName(ObjectKind kind, Object dialect) {
    return kind.name();
  }
}
