/*
 * Tests CSV import from the registered action through its dialog to rows on a live PostgreSQL or
 * MariaDB server. csv writes a 1,000-row file under a per-process folder, find and dialog search
 * component trees and open windows, and runImport runs the action, fills the dialog, presses OK
 * and waits up to 60 seconds for a notification from Servers.NOTIFICATIONS. The other tests build
 * ImportDialog, ImportSettingsPanel and DataImporter directly to check the order of validation
 * messages, the options carried into the next dialog and the busy mark on a locked table.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.database.dbimport.ui.ImportSettingsPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import javax.swing.*;
import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/** Importing a CSV through the action and its dialog, the dialog's checks, the options it keeps and the busy table. */
class ImportTest {
  // Per run, so builds of the module that run at once on one machine don't share files or tables.
  static final String PEOPLE = "people" + ProcessHandle.current().pid();
  /**
   * Relative to the working directory and named after PEOPLE, so the files are split per process
   * too.
   */
  final File myDir = new File("target-test/" + PEOPLE);

  /** 1,000 rows with quoted commas and line breaks; rows 100, 500 and 900 have an amount that is no integer. */
  File csv(String name, String... order) throws Exception {
    // The header takes the given column order, and each row is built in that same order from a
    // map, so one data set serves every order.
    StringBuilder sb = new StringBuilder(String.join(",", order)).append("\r\n");
    for (int i = 1; i <= 1000; i++) {
      // Every tenth name is quoted with a comma and a CRLF inside, as for row 10; other amounts
      // are 3 * i, so row 999 has 2997.
      Map<String, String> row = Map.of("id", "" + i, "name", i % 10 == 0 ? "\"Smith, J.\r\nJr " + i + "\"" : "n" + i,
                                        "amount", i % 400 == 100 ? "n/a" : "" + i * 3);
      List<String> values = new ArrayList<>();
      for (String column : order) values.add(row.get(column));
      sb.append(String.join(",", values)).append("\r\n");
    }
    // The folder is made if missing, and writeString replaces any earlier file of that name.
    myDir.mkdirs();
    File file = new File(myDir, name);
    Files.writeString(file.toPath(), sb);
    return file;
  }

  /**
   * Depth first with the root ahead of its children, so get(0) is the first match in component
   * order.
   */
  static <T extends Component> List<T> find(Component root, Class<T> type) {
    List<T> result = new ArrayList<>();
    if (type.isInstance(root)) result.add(type.cast(root));
    if (root instanceof Container) for (Component c : ((Container)root).getComponents()) result.addAll(find(c, type));
    return result;
  }

  /**
   * Polls every 50 ms for up to 10 seconds and returns the first showing window whose title starts
   * with title.
   */
  static Window dialog(String title) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) if (w.isShowing() && ((JDialog)w).getTitle().startsWith(title)) return w;
    }
    throw new AssertionError("no dialog " + title);
  }

  /**
   * Exact text match; orElseThrow fails when no box has that text.
   */
  static JCheckBox checkBox(Window w, String text) {
    return find(w, JCheckBox.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
  }

  /** Runs the registered action on the file and target, fills the dialog it shows, presses OK and waits for the import. */
  void runImport(Servers db, File csv, DbElement target, Consumer<Window> fill) throws Exception {
    AnAction action = (AnAction)PluginRegistry.getInstance().getAction("Database.ImportFromCsv");
    Map<String, Object> data = Map.of(CommonDataKeys.PROJECT.getName(), Servers.PROJECT,
                                      CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), new VirtualFile[]{new VirtualFile(csv)},
                                      DatabaseDataKeys.DATABASE_ELEMENTS.getName(), new DbElement[]{target});
    // Cleared first, so the notification polled below comes from this import.
    Servers.NOTIFICATIONS.clear();
    SwingUtilities.invokeLater(() -> action.actionPerformed(new AnActionEvent(data::get, new Presentation())));
    Window shown = dialog("Import");
    // Filling and OK run together on the event thread; the import goes on afterwards, and its
    // notification marks the end.
    SwingUtilities.invokeAndWait(() -> {
      fill.accept(shown);
      find(shown, JButton.class).stream().filter(b -> b.getText().equals("OK")).findFirst().orElseThrow().doClick();
    });
    String done = Servers.NOTIFICATIONS.poll(60, TimeUnit.SECONDS);
    assertNotNull(done, "import did not finish");
    // The dialog must have closed by the time the import finished.
    assertFalse(shown.isShowing());
  }

  @ParameterizedTest
  @ValueSource(strings = {"postgres", "mariadb"})
  void importsCsvIntoNewAndExistingTable(String server) throws Exception {
    Servers db = new Servers(server);
    // Dropped so the import creates the table anew.
    db.exec("DROP TABLE IF EXISTS " + PEOPLE);
    File errors = new File(myDir, server + "-errors.txt");
    runImport(db, csv(PEOPLE + ".csv", "id", "name", "amount"), db.schema, w -> {
      // The mapping table is the one whose first header is Source; all three rows, one per CSV
      // column, must be visible.
      JTable columns = find(w, JTable.class).stream().filter(t -> t.getColumnName(0).equals("Source")).findFirst().orElseThrow();
      assertTrue(columns.getVisibleRect().height >= 3 * columns.getRowHeight(), "column mapping rows hidden");
      // Rows 0 and 2, id and amount, get type integer in column 2; name keeps what the dialog
      // offered.
      columns.setValueAt("integer", 0, 2);
      columns.setValueAt("integer", 2, 2);
      JCheckBox write = checkBox(w, "Write error records to file");
      // doClick only when unticked, since a click toggles; it also fires the box's action
      // listeners, which setSelected does not.
      if (!write.isSelected()) write.doClick();
      checkBox(w, "Insert inconvertible values as null").setSelected(false);
      find(w, TextFieldWithBrowseButton.class).get(0).setText(errors.getPath());
    });
    // 997 = 1000 - 3: the n/a amounts of rows 100, 500 and 900 cannot become integers and, with
    // nulls off, are rejected.
    assertEquals(997, db.count("SELECT count(*) FROM " + PEOPLE + ""));
    assertEquals(1, db.count("SELECT count(*) FROM " + PEOPLE + " WHERE id = ? AND name = ?", 10, "Smith, J.\nJr 10"));
    // Rejected rows are written back as CSV with newline line ends: the CRLF inside the name is
    // now a bare newline and the name is quoted again.
    assertEquals("100,\"Smith, J.\nJr 100\",n/a\n500,\"Smith, J.\nJr 500\",n/a\n900,\"Smith, J.\nJr 900\",n/a\n", Files.readString(errors.toPath()));

    // Into the existing table, columns in another order, inconvertible values as null; the server
    // refuses row 100, so its batch is retried row by row.
    db.exec("ALTER TABLE " + PEOPLE + " ADD CONSTRAINT no100 CHECK (id <> 100)");
    // The file's columns come as amount, name, id and must still land in the matching columns of
    // the existing table.
    runImport(db, csv(PEOPLE + "2.csv", "amount", "name", "id"), new DbTable(db.schema, PEOPLE), w -> {
      checkBox(w, "Write error records to file").setSelected(false);
      checkBox(w, "Insert inconvertible values as null").setSelected(true);
    });
    // 1996 = 997 + 999: every row of the second file but row 100.
    assertEquals(1996, db.count("SELECT count(*) FROM " + PEOPLE + ""));
    // Rows 500 and 900 get a null amount; row 100 is refused, and the first run added no null
    // amounts.
    assertEquals(2, db.count("SELECT count(*) FROM " + PEOPLE + " WHERE amount IS NULL"));
    // Row 999 from both runs has amount 3 * 999 = 2997, which holds only if the second file's
    // column order was followed.
    assertEquals(2, db.count("SELECT count(*) FROM " + PEOPLE + " WHERE id = ? AND amount = ?", 999, 2997));

    // Tab-separated: choosing the format reaches the new table's columns, not just the preview.
    File tsv = new File(myDir, PEOPLE + "_tsv.tsv");
    db.exec("DROP TABLE IF EXISTS " + PEOPLE + "_tsv");
    Files.writeString(tsv.toPath(), "id\tname\tamount\n7\tSmith, J.\t21\n");
    // The fill only selects the second entry of the first list in the dialog; the count below
    // passes only if that entry splits on tabs.
    runImport(db, tsv, db.schema, w -> find(w, JList.class).get(0).setSelectedIndex(1));
    // The name keeps its comma, since only tabs split these lines.
    assertEquals(1, db.count("SELECT count(*) FROM " + PEOPLE + "_tsv WHERE id = ? AND name = ? AND amount = ?", "7", "Smith, J.", "21"));
  }

  @Test
  void dialogPreviewsAndReportsEachProblemInOrder() throws Exception {
    Servers db = new Servers("postgres");
    db.exec("DROP TABLE IF EXISTS " + PEOPLE);
    // other exists for the duplicate-name check and as a target whose columns the file does not
    // match.
    db.exec("CREATE TABLE IF NOT EXISTS other (x integer)");
    File empty = new File(myDir, "empty.csv");
    Files.writeString(empty.toPath(), "");
    // An empty file fails before any other check, with "No data for import".
    assertEquals("No data for import", new ImportDialog(new ImportAction.ImportEditorContext(Servers.PROJECT, empty, db.schema)).doValidate().message);

    ImportDialog dialog = new ImportDialog(new ImportAction.ImportEditorContext(Servers.PROJECT, csv(PEOPLE + ".csv", "id", "name", "amount"), db.schema));
    // All 1,000 data rows reach the preview; the header row is not counted.
    assertEquals(1000, dialog.getContext().getPreview().getGrid().getVisibleRows().size());
    // With no types chosen, every column is text, with names in double quotes under schema public.
    assertEquals("CREATE TABLE \"public\".\"" + PEOPLE + "\" (\n  \"id\" text,\n  \"name\" text,\n  \"amount\" text\n);", dialog.statement());
    assertNull(dialog.doValidate());
    JTextField name = (JTextField)dialog.getEditor().getPreferredFocusedComponent();
    // The name field is the preferred focus; each message below shows only once the problem before
    // it is fixed.
    name.setText("");
    assertEquals("Name of the table is empty", dialog.doValidate().message);
    name.setText("other");
    assertEquals("Table with this name already exists", dialog.doValidate().message);
    name.setText(PEOPLE);
    JTable columns = find(dialog.getEditor().getComponent(), JTable.class).get(0);
    // Clearing column 1 of all three mapping rows leaves no columns, so the statement's column
    // list is empty.
    for (int row = 0; row < 3; row++) columns.setValueAt("", row, 1);
    assertEquals("Table is empty", dialog.doValidate().message);
    assertEquals("CREATE TABLE \"public\".\"" + PEOPLE + "\" (\n);", dialog.statement());

    ImportDialog existing = new ImportDialog(new ImportAction.ImportEditorContext(Servers.PROJECT, csv(PEOPLE + ".csv", "id", "name", "amount"), new DbTable(db.schema, "other")));
    ValidationInfo info = existing.doValidate();
    // other has only column x, none of the file's three, and validation reports that no columns
    // are mapped.
    assertEquals("Columns are not mapped", info.message);
  }

  @Test
  void nextDialogStartsFromLastOptionsAndBareErrorNameStaysRelative() throws Exception {
    Servers db = new Servers("postgres");
    File csv = csv(PEOPLE + ".csv", "id", "name", "amount");
    ImportAction.ImportEditorContext context = new ImportAction.ImportEditorContext(Servers.PROJECT, csv, db.schema);
    // Absolute, so the panel's suggested path can be matched against this folder as a prefix.
    File dir = new File(myDir, "errors").getAbsoluteFile();
    // The last two flags are true, and the panel below reads them back as lock table and insert as
    // null.
    ImportInfo info = new ImportInfo(context.getFormats().getSelectedFormat(), new DeTable("people"), List.of(), List.of(), new java.util.LinkedHashMap<>(),
                                     "people.csv", ImportAction.ImportType.NEW_TABLE, context, new File(dir, "e.txt").getPath(), null, true, true);
    // Stored, so a panel made next starts from these options.
    ImportSettings.store(info, context.getDialect(), null);
    ImportSettingsPanel panel = new ImportSettingsPanel("people", context);
    // The stored folder is kept but with a new file name, people_ and a timestamp such as four
    // digits, two groups of two, then four more pairs, ending in .txt, so e.txt is not reused.
    assertTrue(panel.getErrorOutputFilePath().matches(java.util.regex.Pattern.quote(dir + File.separator + "people_") + "\\d{4}-\\d\\d-\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.txt"),
               panel.getErrorOutputFilePath());
    assertTrue(panel.isInsertAsNull());
    assertTrue(panel.isLockTable());

    ImportDialog dialog = new ImportDialog(context);
    // A bare file name with no folder.
    find(dialog.getContentPanel(), TextFieldWithBrowseButton.class).get(0).setText("bare-errors.txt");
    ImportInfo bare = dialog.getImportInfo();
    // The writer is closed first so the file it created can be deleted.
    bare.getErrorWriter().close();
    // delete returns true only if the file exists, so the writer made it in the working directory.
    assertTrue(new File("bare-errors.txt").delete());
    // The kept path stays as typed and is not made absolute.
    assertEquals("bare-errors.txt", bare.getErrorFilePath());
  }

  @Test
  void lockedImportMarksItsTableBusyUntilDone() throws Exception {
    Servers db = new Servers("postgres");
    // read waits on this latch, holding the import open while the busy checks run.
    CountDownLatch release = new CountDownLatch(1);
    // One integer column x, so the busy mark can be checked on the table and on its column.
    DeTable table = new DeTable("busy");
    table.columns.add(new com.intellij.database.schemaEditor.model.DeColumn(table, "x", "integer"));
    ImportAction.ImportEditorContext context = new ImportAction.ImportEditorContext(Servers.PROJECT, csv(PEOPLE + ".csv", "id"), db.schema);
    // The next-to-last flag, lock, is true, and this is the case that marks the table busy.
    ImportInfo info = new ImportInfo(context.getFormats().getSelectedFormat(), table, List.of(), List.of(), new java.util.LinkedHashMap<>(),
                                     "busy.csv", ImportAction.ImportType.NEW_TABLE, context, null, null, true, false);
    ReaderTask.Input input = new ReaderTask.Input() {
      @Override
      public BatchRecords read() throws InterruptedException {
        release.await();
        // Returns null once released, so no records are ever delivered.
        return null;
      }

      @Override
      public double getSizeOfData() {
        return 0;
      }

      @Override
      public void close() {
      }
    };
    Servers.NOTIFICATIONS.clear();
    // importData must return while read is still blocked, or the busy checks below would never
    // run.
    new DataImporter(Servers.PROJECT, db.schema, input, info).importData();
    assertTrue(DataImporter.isBusy(table));
    assertTrue(DataImporter.isBusy(table.columns.get(0)));
    release.countDown();
    // A notification marks the end of the import.
    assertNotNull(Servers.NOTIFICATIONS.poll(30, TimeUnit.SECONDS));
    // The busy mark may clear after the notification, so it is polled for up to 5 seconds, 100
    // times 50 ms.
    for (int i = 0; i < 100 && DataImporter.isBusy(table); i++) Thread.sleep(50);
    assertFalse(DataImporter.isBusy(table));
  }
}
