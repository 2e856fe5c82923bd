// Stand-in for the host IDE's API.
package com.intellij.database;

import com.intellij.database.psi.DbElement;
import com.intellij.openapi.actionSystem.DataKey;

public class DatabaseDataKeys {
  /** The elements selected in the database tree. */
  public static final DataKey<DbElement[]> DATABASE_ELEMENTS = DataKey.create("DATABASE_ELEMENTS");
}
