package com.intellij.database.dataSource;

import com.intellij.database.model.DasDataSource;
import com.intellij.openapi.project.Project;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source kept in the project's settings: its JDBC driver, URL and credentials, the
 * introspection options, and the database version last seen on a connection.
 */
public class LocalDataSource implements DasDataSource {
  private String myName;
  private String myDriverClass;
  private String myUrl;
  private String myUsername;
  private String myPassword;
  private String myDatabaseProductVersion;

  public LocalDataSource(@NotNull String name, @Nullable String driverClass, @Nullable String url,
                         @Nullable String username, @Nullable String password) {
    myName = name;
    myDriverClass = driverClass;
    myUrl = url;
    myUsername = username;
    myPassword = password;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  public String getDriverClass() {
    return myDriverClass;
  }

  @Nullable
  @Override
  public String getUrl() {
    return myUrl;
  }

  @Nullable
  public String getUsername() {
    return myUsername;
  }

  @Nullable
  @Override
  public String getDatabaseProductVersion() {
    return myDatabaseProductVersion;
  }

  /**
   * Opens a JDBC connection with the data source's driver, URL and credentials, and remembers the
   * server's version.
   */
  @NotNull
  public Connection getConnection(@Nullable Project project) throws SQLException {
    try {
      if (myDriverClass != null) Class.forName(myDriverClass);
    }
    catch (ClassNotFoundException e) {
      throw new SQLException("Driver class not found: " + myDriverClass, e);
    }
    Connection connection = DriverManager.getConnection(myUrl, myUsername, myPassword);
    myDatabaseProductVersion = connection.getMetaData().getDatabaseProductVersion();
    return connection;
  }

  /**
   * Closes a connection from getConnection; null is allowed and ignored.
   */
  public void releaseConnection(@Nullable Project project, @Nullable Connection connection) {
    if (connection == null) return;
    try {
      connection.close();
    }
    catch (SQLException ignore) {
    }
  }
}
