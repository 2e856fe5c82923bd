// Stand-in for the host IDE's API.
package com.intellij.database.introspection;

public class DBIntrospectionOptions {
  /** Which schemas' routine and view sources introspection loads. */
  public enum SourceLoading { NO_SOURCES, USER_SOURCES, USER_AND_SYSTEM_SOURCES }
}
