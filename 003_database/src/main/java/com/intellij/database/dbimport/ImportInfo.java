/*
 * Carries one import's settings from the dialog to ImportDatabaseModifier. While inserting, the
 * modifier reads the format, the table, both column lists, the mapping, the error writer and the
 * insert-as-null flag. Every field is final and set once in the constructor, and the getters hand
 * out the stored objects as they were given.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DasTable;

import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What one import does: the source format and columns, the target table and the column mapping,
 * and the options chosen in the dialog.
 */
public class ImportInfo {
  private final CsvFormat myFormat;
  private final DasTable myTable;
  /**
   * The second list searched when a mapped source's position in each record is looked up, used
   * when the source is not in myColumns.
   */
  private final List<AutoValueDescriptor> mySourceColumns;
  /**
   * Searched first when ImportDatabaseModifier looks up a source's position in each record.
   */
  private final List<DataConsumer.Column> myColumns;
  private final LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> myMapping;
  private final String myName;
  private final ImportAction.ImportType myType;
  private final ImportAction.ImportEditorContext myContext;
  private final String myErrorFilePath;
  /**
   * When null, rejected records are counted but not written anywhere.
   */
  private final Writer myErrorWriter;
  private final boolean myLockTable;
  /**
   * When set, a value that fails to convert is inserted as null instead of rejecting its whole
   * record.
   */
  private final boolean myInsertAsNull;

  public ImportInfo(@NotNull CsvFormat format,
                    @NotNull DasTable table,
                    @NotNull List<AutoValueDescriptor> sourceColumns,
                    @NotNull List<DataConsumer.Column> columns,
                    @NotNull LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping,
                    @NotNull String name,
                    @NotNull ImportAction.ImportType type,
                    @Nullable ImportAction.ImportEditorContext context,
                    @Nullable String errorFilePath,
                    @Nullable Writer errorWriter,
                    boolean lockTable,
                    boolean insertAsNull) {
    myFormat = format;
    myTable = table;
    mySourceColumns = sourceColumns;
    myColumns = columns;
    myMapping = mapping;
    myName = name;
    myType = type;
    myContext = context;
    myErrorFilePath = errorFilePath;
    myErrorWriter = errorWriter;
    myLockTable = lockTable;
    myInsertAsNull = insertAsNull;
  }

  @NotNull
  public CsvFormat getFormat() {
    return myFormat;
  }

  /**
   * The target table: the existing one, or the one the dialog's DDL creates.
   */
  @NotNull
  public DasTable getTable() {
    return myTable;
  }

  @NotNull
  public List<AutoValueDescriptor> getSourceColumns() {
    return mySourceColumns;
  }

  @NotNull
  public List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  /**
   * Each source column and the target column it goes to; null leaves it out.
   */
  @NotNull
  public LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> getMapping() {
    // The iteration order also fixes the column order of the INSERT statement.
    return myMapping;
  }

  @NotNull
  public ImportAction.ImportType getType() {
    return myType;
  }

  public boolean hasErrorPath() {
    // Reports only on the path; the error writer is passed separately and may be null on its own.
    return myErrorFilePath != null;
  }

  @Nullable
  public String getErrorFilePath() {
    return myErrorFilePath;
  }

  @Nullable
  public Writer getErrorWriter() {
    return myErrorWriter;
  }

  public boolean shouldLockTable() {
    return myLockTable;
  }

  public boolean isInsertAsNull() {
    return myInsertAsNull;
  }
}
