package com.intellij.database.dataSource.srcStorage;

/**
 * Where the sources of routines and views that introspection loads are kept.
 */
public class DbSrcStorage {
  /**
   * Sources are kept, so the data source can choose which schemas' sources to load.
   */
  public static boolean isEnabled() {
    return true;
  }
}
