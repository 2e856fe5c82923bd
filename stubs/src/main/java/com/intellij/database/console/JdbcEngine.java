// Stand-in for the host IDE's API.
package com.intellij.database.console;

import com.intellij.database.DatabaseFamilyId;

public class JdbcEngine {
  /** The message of an error from a data source's JDBC driver, with the data source's name. */
  public static String getErrorMessage(Exception e, String dataSourceName, DatabaseFamilyId family) {
    return "[" + dataSourceName + "] " + e.getMessage();
  }
}
