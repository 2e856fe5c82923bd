/*
 * Builds the editor model for an import into a table that already exists. Instead of making up
 * columns, it reads the table's columns through JDBC metadata and maps each source column to the
 * target column whose name matches, ignoring case. It returns empty DDL, so nothing is created.
 * The base wrapper's init calls these overrides in turn: createTable, then mapColumn for each
 * source, then createDdl for the preview.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.DatabaseView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the table editor of an import into an existing table: its columns as the server lists
 * them, each source column mapped to the column of the same name. No DDL runs.
 */
public class ExistingImportTableEditorWrapper extends ImportTableEditorWrapper {
  public ExistingImportTableEditorWrapper(@NotNull ImportAction.ImportEditorContext context) {
    super(context);
  }

  @NotNull
  @Override
  public String getTableName() {
    // The name comes from the chosen database element and is used as it is, both for the metadata
    // lookup and for the DeTable.
    return myContext.getElement().getName();
  }

  @NotNull
  @Override
  protected DeTable createTable(@NotNull List<DataConsumer.Column> sources) {
    DeTable table = new DeTable(getTableName());
    String schema = DatabaseView.getLowestSchema(myContext.getElement()).getName();
    boolean mysql = myContext.getDialect().getFamilyId().isMysql();
    DasDataSource dataSource = myContext.getDataSource().getDelegate();
    Connection connection = null;
    try {
      connection = dataSource.getConnection(myContext.getProject());
      // DatabaseMetaData.getColumns takes the catalog first and the schema pattern second. For the
      // MySQL family the schema name goes in the catalog slot and the pattern is null; for other
      // families the catalog is null and the schema is the pattern. Columns arrive in the driver's
      // order, each typed by its TYPE_NAME.
      try (ResultSet columns = connection.getMetaData().getColumns(mysql ? schema : null, mysql ? null : schema, getTableName(), null)) {
        while (columns.next()) table.columns.add(new DeColumn(table, columns.getString("COLUMN_NAME"), columns.getString("TYPE_NAME")));
      }
    }
    catch (SQLException e) {
      // The SQLException is wrapped unchecked so it can leave init, which declares no checked
      // exceptions; the finally block still hands the connection back.
      throw new IllegalStateException(e.getMessage(), e);
    }
    finally {
      dataSource.releaseConnection(myContext.getProject(), connection);
    }
    return table;
  }

  @Nullable
  @Override
  protected DeColumn mapColumn(@NotNull DeTable table, @NotNull DataConsumer.Column source) {
    for (DeColumn column : table.columns) {
      // The first case-insensitive match wins, so source ID maps to column id; with no match the
      // source stays unmapped (null).
      if (column.name.equalsIgnoreCase(source.name)) return column;
    }
    return null;
  }

  @NotNull
  @Override
  protected String createDdl(@NotNull DeTable table) {
    // Empty DDL leaves the preview blank, since the existing table is not changed.
    return "";
  }
}
