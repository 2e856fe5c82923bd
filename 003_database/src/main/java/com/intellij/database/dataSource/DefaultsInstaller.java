package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.dbm.common.IntrospectionScopes;
import com.intellij.util.containers.MultiMap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

/**
 * The introspection scope and the default schemas being edited for a data source, and the scope
 * it starts with when none is chosen.
 */
public class DefaultsInstaller {
  private final LocalDataSource myDataSource;
  private IntrospectionScopes.Scope myIntrospectionScope = IntrospectionScopes.collapse(new MultiMap<>());
  private IntrospectionScopes.Scope myDefaultSchemas = IntrospectionScopes.collapse(new MultiMap<>());

  public DefaultsInstaller(@NotNull LocalDataSource dataSource) {
    myDataSource = dataSource;
  }

  @NotNull
  public IntrospectionScopes.Scope getIntrospectionScope() {
    return myIntrospectionScope;
  }

  public void setIntrospectionScope(@NotNull IntrospectionScopes.Scope scope) {
    myIntrospectionScope = scope;
  }

  @NotNull
  public IntrospectionScopes.Scope getDefaultSchemas() {
    return myDefaultSchemas;
  }

  public void setDefaultSchemas(@NotNull IntrospectionScopes.Scope scope) {
    myDefaultSchemas = scope;
  }

  /**
   * With no scope chosen yet, picks the connection's database and the schema named after the user,
   * or the connection's current schema when there is none. A MySQL database is itself the schema.
   */
  public void setupIntrospectionScopeByDefault(@NotNull Connection connection, @NotNull String userName) throws SQLException {
    if (!myIntrospectionScope.isEmpty()) return;
    String database = connection.getCatalog();
    MultiMap<String, String> scope = new MultiMap<>();
    if (DatabaseFamilyId.forDataSource(myDataSource).isMysql()) {
      scope.putValue("*", database);
    }
    else {
      try (ResultSet schemas = connection.getMetaData().getSchemas(database, userName)) {
        scope.putValue(database, schemas.next() ? userName : connection.getSchema());
      }
    }
    myIntrospectionScope = IntrospectionScopes.collapse(scope);
  }
}
