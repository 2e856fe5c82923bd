/*
 * Builds the editor model for an import that creates a table, and keeps the DDL preview in step
 * with edits. init reads the preview grid's columns and asks createTable and mapColumn, which
 * subclasses override, for the table and the mapping of each source. It then creates the editor
 * with updateDdl as its change callback, and only after that notifies the listeners. Until init
 * runs the editor is null, so getMapping and updateDdl must not be called before it.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.openapi.util.io.FileUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the table editor of an import into a new table, named after the file with one text column
 * per source column, and keeps the DDL preview in step with it.
 */
public class ImportTableEditorWrapper {
  protected final ImportAction.ImportEditorContext myContext;
  private final DdlPreview myDdlPreview = new DdlPreview();
  /**
   * Listeners are called once, at the end of init; a listener added after init is never called.
   */
  private final List<Consumer<DatabaseTableEditor>> myListeners = new ArrayList<>();
  private final TableDialogSettings.Settings mySettings = new TableDialogSettings.Settings();
  private ImportDatabaseTableEditor<?> myEditor;

  public ImportTableEditorWrapper(@NotNull ImportAction.ImportEditorContext context) {
    myContext = context;
  }

  /**
   * Creates the editor and hands it to the listeners.
   */
  public void init() {
    List<DataConsumer.Column> sources = myContext.getPreview().getGrid().getColumns();
    DeTable table = createTable(sources);
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping = new LinkedHashMap<>();
    // Every source gets a key, in grid order, with null when mapColumn finds no target.
    for (DataConsumer.Column source : sources) mapping.put(source, mapColumn(table, source));
    // The editor can be edited only when the import type creates the table; updateDdl becomes the
    // callback for every edit.
    myEditor = new ImportDatabaseTableEditor<>(table, mapping, myContext.getType().isTableCreated(), this::updateDdl);
    // Runs after myEditor is assigned, because updateDdl reads it.
    updateDdl();
    for (Consumer<DatabaseTableEditor> listener : myListeners) listener.accept(myEditor);
  }

  @NotNull
  protected DeTable createTable(@NotNull List<DataConsumer.Column> sources) {
    DeTable table = new DeTable(getTableName());
    // Each column starts with the source's name and the type text, in source order.
    for (DataConsumer.Column source : sources) table.columns.add(new DeColumn(table, source.name, "text"));
    return table;
  }

  @Nullable
  protected DeColumn mapColumn(@NotNull DeTable table, @NotNull DataConsumer.Column source) {
    // Looks up by position: the source's columnNumber indexes the list that createTable filled in
    // grid order.
    return table.columns.get(source.columnNumber);
  }

  @NotNull
  public String getTableName() {
    // A file named orders.csv gives the table name orders.
    return FileUtil.getNameWithoutExtension(myContext.getName());
  }

  /**
   * The CREATE TABLE statement of the edited table, in the target schema.
   */
  @NotNull
  protected String createDdl(@NotNull DeTable table) {
    DatabaseDialectEx dialect = myContext.getDialect();
    StringBuilder sb = new StringBuilder("CREATE TABLE ");
    sb.append(dialect.qualifiedIdentifier(null, ".", DatabaseView.getLowestSchema(myContext.getElement()), table)).append(" (");
    for (int i = 0; i < table.columns.size(); i++) {
      DeColumn column = table.columns.get(i);
      // For columns id and name of type text, the result is CREATE TABLE and the qualified name,
      // then each column on its own indented line with commas between them, closed by );.
      sb.append(i == 0 ? "\n  " : ",\n  ").append(dialect.convertNameCatalogFormToScriptForm(column.name)).append(" ").append(column.type);
    }
    return sb.append("\n);").toString();
  }

  private void updateDdl() {
    // Reads the editor's live table model, so renamed or removed columns show at once.
    myDdlPreview.setText(createDdl(myEditor.getTableModel()));
  }

  public void addEditorListener(@NotNull Consumer<DatabaseTableEditor> listener) {
    myListeners.add(listener);
  }

  @Nullable
  public ImportDatabaseTableEditor<?> getEditor() {
    return myEditor;
  }

  @NotNull
  public LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> getMapping() {
    // Returns the editor's own map, which column edits change in place.
    return myEditor.getColumnsEditor().getMapping();
  }

  @NotNull
  public DdlPreview getDdlPreview() {
    return myDdlPreview;
  }

  @NotNull
  public TableDialogSettings.Settings getSettings() {
    return mySettings;
  }
}
