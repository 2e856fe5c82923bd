package com.intellij.database.dbimport;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dialects.DatabaseDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What an import can do on one database family and server version.
 */
public class ImportManager {
  private final boolean mySupportFastMode;

  private ImportManager(boolean supportFastMode) {
    mySupportFastMode = supportFastMode;
  }

  @NotNull
  public static ImportManager of(@NotNull DatabaseDialect dialect, @Nullable String version) {
    return new ImportManager(dialect.getFamilyId() != DatabaseFamilyId.GENERIC);
  }

  /**
   * Whether a created table may be locked, its indices and triggers off, while rows are imported.
   */
  public boolean isSupportFastMode() {
    return mySupportFastMode;
  }
}
