/*
 * Persists the import dialog's options in the application-wide PropertiesComponent so later
 * imports can read them back. store records them after an import. The boolean getters read false
 * for keys that were never set.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SystemProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportSettings {
  private static final String LOCK_TABLE = "import_modality_state";
  private static final String ERROR_DIRECTORY = "import_error_directory";
  private static final String WRITE_ERRORS = "import_write_errors";
  private static final String INSERT_AS_NULL = "insert_as_null";

  public static void store(@NotNull ImportInfo info, @NotNull DatabaseDialect dialect, @Nullable String version) {
    PropertiesComponent props = PropertiesComponent.getInstance();
    ImportAction.ImportType type = info.getType();
    ImportManager manager = ImportManager.of(dialect, version);
    // The lock option is written only when the import creates the table and the dialect's manager
    // supports fast mode. Otherwise the earlier stored value stays.
    if (type.isTableCreated() && manager.isSupportFastMode()) {
      props.setValue(LOCK_TABLE, String.valueOf(info.shouldLockTable()));
    }
    if (info.hasErrorPath()) {
      props.setValue(ERROR_DIRECTORY, getErrorDirectory(ObjectUtils.assertNotNull(info.getErrorFilePath())));
    }
    // The flag is always written, but the directory only when a path was given, so the last
    // directory survives a run without an error file.
    props.setValue(WRITE_ERRORS, info.hasErrorPath());
    props.setValue(INSERT_AS_NULL, info.isInsertAsNull());
  }

  @NotNull
  private static String getErrorDirectory(@NotNull String errorPath) {
    Path path = Paths.get(errorPath);
    // For "/tmp/errors.log" this yields "/tmp". A bare "errors.log" has no parent, so the user's
    // home is used. A relative parent is made absolute against the working directory.
    Path dir = Files.isDirectory(path) ? path : path.getParent();
    return dir == null ? SystemProperties.getUserHome() : dir.toAbsolutePath().toString();
  }

  public static boolean getLockTable() {
    return get(LOCK_TABLE);
  }

  public static boolean getWriteErrors() {
    return get(WRITE_ERRORS);
  }

  public static boolean getInsertAsNull() {
    return get(INSERT_AS_NULL);
  }

  public static @Nullable String getErrorDirectory() {
    return PropertiesComponent.getInstance().getValue(ERROR_DIRECTORY);
  }

  private static boolean get(@NotNull String key) {
    // Boolean.valueOf(null) and any text other than "true" (ignoring case) give false.
    return Boolean.valueOf(PropertiesComponent.getInstance().getValue(key));
  }
}
