// Stand-in for the host IDE's API.
package com.intellij.database.introspection;

import com.intellij.database.DatabaseFamilyId;

public class GenericIntrospectorLegacyModelUtils {
  /** The database system of a family; families stand for their systems here. */
  public static DatabaseFamilyId findRdbms(DatabaseFamilyId family) {
    return family;
  }
}
