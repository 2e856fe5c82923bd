// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.*;

public interface DasDataSource {
  @NotNull
  String getName();

  @Nullable
  String getUrl();

  @Nullable
  String getDatabaseProductVersion();

  /** A new JDBC connection to the data source. */
  @NotNull
  java.sql.Connection getConnection(@Nullable com.intellij.openapi.project.Project project) throws java.sql.SQLException;

  /** Closes a connection from getConnection; null is ignored. */
  void releaseConnection(@Nullable com.intellij.openapi.project.Project project, @Nullable java.sql.Connection connection);
}
