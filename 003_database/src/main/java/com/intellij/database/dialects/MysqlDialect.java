package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL and MariaDB: names are quoted with backticks, and a database is the only namespace.
 */
public class MysqlDialect extends GenericDialect {
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @NotNull
  @Override
  protected String quote(@NotNull String name) {
    return "`" + name.replace("`", "``") + "`";
  }
}
