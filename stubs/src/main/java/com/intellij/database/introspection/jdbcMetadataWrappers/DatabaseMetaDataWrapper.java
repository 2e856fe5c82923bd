// Stand-in for the host IDE's API.
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.ErrorHandler;

import java.sql.*;
import java.util.*;

/** Reads JDBC metadata. */
public class DatabaseMetaDataWrapper {
  public static class Schema {
    public final String database;
    public final String schema;

    public Schema(String database, String schema) {
      this.database = database;
      this.schema = schema;
    }
  }

  private final DatabaseMetaData myMetaData;

  private DatabaseMetaDataWrapper(DatabaseMetaData metaData) {
    myMetaData = metaData;
  }

  public static DatabaseMetaDataWrapper create(Connection connection, DatabaseMetaData metaData, ErrorHandler handler, DatabaseFamilyId family) {
    return new DatabaseMetaDataWrapper(metaData);
  }

  /** The schemas the driver lists, each with its database, then every database without listed schemas, with a null schema. */
  public Iterator<Schema> schemas(boolean withSystem) throws SQLException {
    List<Schema> result = new ArrayList<>();
    List<String> withSchemas = new ArrayList<>();
    try (ResultSet rs = myMetaData.getSchemas()) {
      while (rs.next()) {
        String database = rs.getString("TABLE_CATALOG");
        result.add(new Schema(database, rs.getString("TABLE_SCHEM")));
        withSchemas.add(database);
      }
    }
    try (ResultSet rs = myMetaData.getCatalogs()) {
      while (rs.next()) {
        String database = rs.getString("TABLE_CAT");
        if (!withSchemas.contains(database)) result.add(new Schema(database, null));
      }
    }
    return result.iterator();
  }
}
