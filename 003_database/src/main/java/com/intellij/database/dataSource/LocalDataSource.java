package com.intellij.database.dataSource;

import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.util.ErrorHandler;
import com.intellij.dbm.common.IntrospectionScopes;
import com.intellij.openapi.project.Project;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.MultiMap;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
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
  private String myDatabaseProductName;
  private String myDatabaseProductVersion;
  private String myTablePattern;
  private boolean myUseLegacyIntrospector;
  private DBIntrospectionOptions.SourceLoading mySourceLoading = DBIntrospectionOptions.SourceLoading.NO_SOURCES;
  private IntrospectionScopes.Scope myIntrospectionScope = IntrospectionScopes.collapse(new MultiMap<>());
  private IntrospectionScopes.Scope myResolveScope = IntrospectionScopes.collapse(new MultiMap<>());
  private ThreeState myFirstSync = ThreeState.YES;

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
  public String getPassword() {
    return myPassword;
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

  @Nullable
  public String getDatabaseProductName() {
    return myDatabaseProductName;
  }

  /**
   * Remembers the server's product name and version from a connection's metadata.
   */
  public void refreshDatabaseInfo(@NotNull DatabaseMetaData metaData) throws SQLException {
    myDatabaseProductName = metaData.getDatabaseProductName();
    myDatabaseProductVersion = metaData.getDatabaseProductVersion();
  }

  public static void handleConnectionError(@NotNull Exception e, @NotNull ErrorHandler handler, @NotNull String name) {
    handler.addError("Connection to " + name + " failed", e);
  }

  /**
   * The object filter, or null for all objects.
   */
  @Nullable
  public String getTablePattern() {
    return myTablePattern;
  }

  public void setTablePattern(@Nullable String tablePattern) {
    myTablePattern = tablePattern;
  }

  public boolean useLegacyIntrospector() {
    return myUseLegacyIntrospector;
  }

  public void setUseLegacyIntrospector(boolean useLegacyIntrospector) {
    myUseLegacyIntrospector = useLegacyIntrospector;
  }

  @NotNull
  public DBIntrospectionOptions.SourceLoading getSourceLoading() {
    return mySourceLoading;
  }

  public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading sourceLoading) {
    mySourceLoading = sourceLoading;
  }

  /**
   * The databases and schemas that introspection reads.
   */
  @NotNull
  public IntrospectionScopes.Scope getIntrospectionScope() {
    return myIntrospectionScope;
  }

  public void setIntrospectionScope(@NotNull IntrospectionScopes.Scope scope) {
    myIntrospectionScope = scope;
  }

  /**
   * The databases and schemas that unqualified names resolve in.
   */
  @NotNull
  public IntrospectionScopes.Scope getResolveScope() {
    return myResolveScope;
  }

  public void setResolveScope(@NotNull IntrospectionScopes.Scope scope) {
    myResolveScope = scope;
  }

  /**
   * YES until the data source's databases were first loaded.
   */
  @NotNull
  public ThreeState getFirstSync() {
    return myFirstSync;
  }

  public void setFirstSync(@NotNull ThreeState firstSync) {
    myFirstSync = firstSync;
  }
}
