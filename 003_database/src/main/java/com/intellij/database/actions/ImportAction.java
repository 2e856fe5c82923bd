/*
 * Opens an import dialog for one file and one database target, and holds the state that dialog
 * works on. actionPerformed goes on only when the event carries a project, exactly one file and
 * exactly one element, then builds an ImportEditorContext. The context's constructor chooses a new
 * or an existing table from the kind of target, reads the file's first chunk into the preview and
 * registers the comma and tab formats. A format change updates the preview and re-initializes the
 * wrapper last made by createWrapper, so the editor follows format changes only after
 * createWrapper has run.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.csv.ui.CsvFormatsComponent;
import com.intellij.database.csv.ui.preview.TableCsvFormatPreview;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dbimport.CsvInput;
import com.intellij.database.dbimport.ExistingImportTableEditorWrapper;
import com.intellij.database.dbimport.ImportDialog;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.ImportTableEditorWrapper;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Imports the chosen CSV file into the selected schema (as a new table) or table.
 */
public class ImportAction extends AnAction {
  /**
   * Characters read from the file per batch.
   */
  private static final int CHUNK_SIZE = 64 << 10;

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    DbElement[] targets = e.getData(DatabaseDataKeys.DATABASE_ELEMENTS);
    // Any other selection, such as two files or no target, ends the action silently with no
    // dialog.
    if (project == null || files == null || files.length != 1 || targets == null || targets.length != 1) return;
    try {
      // The context's constructor reads the start of the file, so a read failure ends here as an
      // IOException and show() never runs.
      new ImportDialog(new ImportEditorContext(project, new File(files[0].getPath()), targets[0])).show();
    }
    catch (IOException ex) {
      // Passing true makes DataSourceUiUtil post this as an ERROR notification.
      DataSourceUiUtil.showNotification(project, "Can't access file", ex.getMessage(), true);
    }
  }

  /**
   * NEW_TABLE means the import creates its table; EXISTING_TABLE fills one that is already there.
   */
  public enum ImportType {
    NEW_TABLE(true), EXISTING_TABLE(false);

    private final boolean myTableCreated;

    ImportType(boolean tableCreated) {
      myTableCreated = tableCreated;
    }

    public boolean isTableCreated() {
      return myTableCreated;
    }
  }

  /**
   * getInputType returns a lambda that builds a new CsvInput, opening a fresh stream, on each
   * call.
   */
  public interface InputType {
    @NotNull ReaderTask.Input createInput(@NotNull ImportInfo info) throws IOException;
  }

  /**
   * One import: the file, its formats and preview, and the target schema or table.
   */
  public static class ImportEditorContext implements DatabaseEditorContext {
    private final Project myProject;
    private final File myFile;
    private final DbElement myElement;
    private final ImportType myType;
    private final DatabaseDialectEx myDialect;
    private final ImportManager myManager;
    private final TableCsvFormatPreview myPreview;
    private final CsvFormatsComponent myFormats;
    private final DeModel myModel = new DeModel();
    /**
     * A no-op disposable handed out by getDisposable; disposing it releases nothing by itself.
     */
    private final Disposable myDisposable = () -> {};
    /**
     * Null until createWrapper runs, which the format listener checks before calling init.
     */
    private ImportTableEditorWrapper myWrapper;

    public ImportEditorContext(@NotNull Project project, @NotNull File file, @NotNull DbElement element) throws IOException {
      myProject = project;
      myFile = file;
      myElement = element;
      // Any target that is not a DbTable, such as a schema, leads to a new table.
      myType = element instanceof DbTable ? ImportType.EXISTING_TABLE : ImportType.NEW_TABLE;
      myDialect = DbImplUtil.getDatabaseDialect(element);
      myManager = ImportManager.of(myDialect, element.getDataSource().getDatabaseProductVersion());
      myPreview = new TableCsvFormatPreview(readStart(file));
      // The two record formats differ only in their first argument, a comma versus a tab.
      CsvRecordFormat comma = new CsvRecordFormat(",", "\n", "\"");
      CsvRecordFormat tab = new CsvRecordFormat("\t", "\n", "\"");
      List<CsvFormat> formats = List.of(new CsvFormat("Comma-separated (CSV)", comma, comma, false),
                                        new CsvFormat("Tab-separated (TSV)", tab, tab, false));
      // A format change re-reads the source, so the dialog's table editor is made anew from it.
      myFormats = new CsvFormatsComponent(formats, format -> {
        myPreview.setFormat(format);
        // Before createWrapper has run, only the preview changes.
        if (myWrapper != null) myWrapper.init();
      });
      myFormats.setSelectedFormat(formats.get(0));
    }

    /**
     * The first chunk of the file, cut after its last line break when the file goes on.
     */
    @NotNull
    private static String readStart(@NotNull File file) throws IOException {
      try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
        char[] buffer = new char[CHUNK_SIZE];
        // read returns -1 on an empty file; max turns that into 0, so an empty file gives an empty
        // string.
        int count = Math.max(0, reader.read(buffer));
        String text = new String(buffer, 0, count).replace("\r\n", "\n");
        // Reading one more character tells whether the file goes on; if it does, the text is cut
        // after its last line break, so "a,b\nc,d\ne," becomes "a,b\nc,d\n", and a chunk with no
        // line break becomes empty because lastIndexOf gives -1.
        return reader.read() == -1 ? text : text.substring(0, text.lastIndexOf('\n') + 1);
      }
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @NotNull
    @Override
    public DbDataSource getDataSource() {
      return myElement.getDataSource();
    }

    @NotNull
    @Override
    public DeModel getModel() {
      return myModel;
    }

    @NotNull
    public String getName() {
      return myFile.getName();
    }

    @NotNull
    public ImportType getType() {
      return myType;
    }

    @NotNull
    public ImportManager getManager() {
      return myManager;
    }

    @NotNull
    public DatabaseDialectEx getDialect() {
      return myDialect;
    }

    @NotNull
    public DbElement getElement() {
      return myElement;
    }

    @NotNull
    public TableCsvFormatPreview getPreview() {
      return myPreview;
    }

    @NotNull
    public CsvFormatsComponent getFormats() {
      return myFormats;
    }

    @NotNull
    public Disposable getDisposable() {
      return myDisposable;
    }

    @NotNull
    public InputType getInputType() {
      // myFile.length() is read each time an input is created, not when the context is built.
      return info -> new CsvInput(() -> new FileInputStream(myFile), StandardCharsets.UTF_8, info, CHUNK_SIZE, myFile.length());
    }

    @NotNull
    public ImportTableEditorWrapper createWrapper() {
      // Each call replaces the stored wrapper, so format changes reach only the latest one.
      return myWrapper = myType.isTableCreated() ? new ImportTableEditorWrapper(this) : new ExistingImportTableEditorWrapper(this);
    }

    /**
     * Whether a table to be created already exists in the target schema; MySQL families list
     * databases as catalogs.
     */
    public boolean isTableExists(@NotNull String name) {
      // For an existing-table import this always answers false without connecting.
      if (!myType.isTableCreated()) return false;
      String schema = DatabaseView.getLowestSchema(myElement).getName();
      boolean mysql = myDialect.getFamilyId().isMysql();
      Connection connection = null;
      try {
        connection = getDataSource().getDelegate().getConnection(myProject);
        // For MySQL the schema name goes in as the catalog and the schema pattern is null;
        // elsewhere the catalog is null and the name is the schema pattern.
        try (ResultSet tables = connection.getMetaData().getTables(mysql ? schema : null, mysql ? null : schema, name, null)) {
          // One matching row is enough to report the table as existing.
          return tables.next();
        }
      }
      catch (SQLException e) {
        // Any SQL failure, including a failed connect, reports the table as absent.
        return false;
      }
      finally {
        // connection is still null here if getConnection threw.
        getDataSource().getDelegate().releaseConnection(myProject, connection);
      }
    }
  }
}
