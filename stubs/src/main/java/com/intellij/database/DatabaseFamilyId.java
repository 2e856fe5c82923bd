// Stand-in for the host IDE's API.
package com.intellij.database;

import com.intellij.database.model.DasDataSource;
import org.jetbrains.annotations.*;

/** The database family, told by the JDBC URL. */
public enum DatabaseFamilyId {
  /**
   * This stub has three families; the IDE's enum also has Oracle and SQL Server.
   */
  POSTGRES, MYSQL, GENERIC;

  public boolean isMysql() {
    return this == MYSQL;
  }

  public boolean isPostgres() {
    return this == POSTGRES;
  }

  @NotNull
  public static DatabaseFamilyId fromUrl(@Nullable String url) {
    if (url == null) return GENERIC;
    if (url.startsWith("jdbc:postgresql:")) return POSTGRES;
    if (url.startsWith("jdbc:mysql:") || url.startsWith("jdbc:mariadb:")) return MYSQL;
    return GENERIC;
  }

  @NotNull
  public static DatabaseFamilyId forDataSource(@NotNull DasDataSource dataSource) {
    return fromUrl(dataSource.getUrl());
  }
}
