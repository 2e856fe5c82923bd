// Stand-in for the host IDE's API.
// Kept beside the plugin because it hands out the plugin's own dialect types.
package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbImplUtil {
  public static class ConcatenationProps {
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DbElement element) {
    return getDatabaseDialect(element.getDataSource().getDelegate());
  }

  /** The dialect of the family that the data source's JDBC URL names. */
  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DasDataSource dataSource) {
    DatabaseFamilyId family = DatabaseFamilyId.forDataSource(dataSource);
    return family.isPostgres() ? PostgresDialect.INSTANCE : family.isMysql() ? MysqlDialect.INSTANCE : GenericDialect.INSTANCE;
  }

  /** As above, but null when the URL names no known family. */
  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@NotNull DasDataSource dataSource) {
    DatabaseDialectEx dialect = getDatabaseDialect(dataSource);
    return dialect == GenericDialect.INSTANCE ? null : dialect;
  }
}
