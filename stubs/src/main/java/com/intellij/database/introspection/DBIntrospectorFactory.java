// Stand-in for the host IDE's API.
package com.intellij.database.introspection;

import com.intellij.database.DatabaseFamilyId;

public class DBIntrospectorFactory {
  /** Whether the system has an introspector of its own besides plain JDBC metadata. */
  public static boolean hasModerIntrospector(DatabaseFamilyId dbms) {
    return dbms != DatabaseFamilyId.GENERIC;
  }
}
