/*
 * Drives the data-source properties dialog end to end against a PostgreSQL or MariaDB server from
 * Servers. open runs the registered action on the event thread with one schema as context, then
 * polls the tree table until it has loaded or shows empty text. The test reads the tree as
 * indented text, changes options, ticks information_schema, presses OK and checks what the data
 * source kept. A fresh data source is then filled from the first through the options panel's reset
 * and saveData, and a data source with a wrong password must make the dialog show a connection
 * failure.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceOptionsPanel;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.util.Couple;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.intellij.database.dbimport.ImportTest.dialog;
import static com.intellij.database.dbimport.ImportTest.find;
import static org.junit.jupiter.api.Assertions.*;

/** The options tab of the data-source dialog: databases and schemas over JDBC, the default scope, saving and resetting. */
class DataSourceOptionsTest {
  /** Opens the dialog through its registered action and waits until the schema tree is loaded (or fails to load). */
  static Window open(LocalDataSource dataSource) throws Exception {
    AnAction action = (AnAction)PluginRegistry.getInstance().getAction("Database.DataSourceProperties");
    DbElement schema = new DbNamespaceImpl(new DbDataSource(Servers.PROJECT, dataSource), "s");
    Map<String, Object> data = Map.of(CommonDataKeys.PROJECT.getName(), Servers.PROJECT, DatabaseDataKeys.DATABASE_ELEMENTS.getName(), new DbElement[]{schema});
    // invokeLater leaves the test thread free to look for the dialog while the action runs on the
    // event thread.
    SwingUtilities.invokeLater(() -> action.actionPerformed(new AnActionEvent(data::get, new Presentation())));
    Window w = dialog("Data Source " + dataSource.getName());
    // Up to 200 polls of 50 ms, or 10 seconds; the loop stops once the tree table shows empty text
    // or has more rows than the root.
    for (int i = 0; i < 200 && find(w, TreeTable.class).get(0).getEmptyText().getText().isEmpty() && find(w, TreeTable.class).get(0).getRowCount() <= 1; i++) {
      Thread.sleep(50);
    }
    // The dialog is returned even when neither condition was met within the polls; callers assert
    // on what it shows.
    Thread.sleep(200);
    return w;
  }

  /**
   * Text of the first label starting with prefix, or null when none does.
   */
  static String label(Window w, String prefix) {
    return find(w, JLabel.class).stream().map(JLabel::getText).filter(t -> t != null && t.startsWith(prefix)).findFirst().orElse(null);
  }

  @ParameterizedTest
  @ValueSource(strings = {"postgres", "mariadb"})
  void listsDatabasesAndSchemasPicksDefaultScopeSavesAndResets(String server) throws Exception {
    boolean pg = server.equals("postgres");
    Servers db = new Servers(server);
    // A dbtest schema is created only on PostgreSQL; the MariaDB checks expect dbtest to come from
    // the server itself.
    if (pg) db.exec("CREATE SCHEMA IF NOT EXISTS dbtest");
    LocalDataSource ds = db.dataSource;
    Window w = open(ds);
    TreeTable table = find(w, TreeTable.class).get(0);
    List<String> rows = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      for (int row = 0; row < table.getRowCount(); row++) {
        CheckedTreeNode node = (CheckedTreeNode)table.getNode(row);
        // Two spaces of indent per level below the root and " +" when checked, so a checked schema
        // two levels down reads "    dbtest +".
        rows.add("  ".repeat(table.getTree().getPathForRow(row).getPathCount() - 1) + node + (node.isChecked() ? " +" : ""));
      }
    });
    String tree = String.join("\n", rows);
    // PostgreSQL: databases holding schemas, the schema named after the user picked; MariaDB: databases as schemas under the root.
    assertTrue(tree.contains(pg ? "\n  dbtest\n" : "\n  dbtest +"), tree);
    if (pg) assertTrue(tree.contains("\n    dbtest +\n") && tree.contains("\n    public\n"), tree);
    // Only the label's first word is compared, so anything after the family name may vary.
    assertEquals(pg ? "PostgreSQL" : "MariaDB", label(w, pg ? "PostgreSQL" : "MariaDB").split(" ")[0]);

    SwingUtilities.invokeAndWait(() -> {
      // The first command-line editor holds the table pattern that is read back after OK.
      find(w, RawCommandLineEditor.class).get(0).setText("table:people");
      find(w, JCheckBox.class).stream().filter(b -> b.getText().equals("Introspect using JDBC metadata")).findFirst().orElseThrow().setSelected(true);
      find(w, JComboBox.class).get(0).setSelectedItem(DBIntrospectionOptions.SourceLoading.USER_SOURCES);
      for (int row = 0; row < table.getRowCount(); row++) {
        if (table.getNode(row).toString().equals("information_schema")) {
          Rectangle cell = table.getCellRect(row, 0, false); // a click on the schema's box
          // The click lands 5 px inside the row's tree bounds, centred in the cell height;
          // together with the value set in column 1 it must put information_schema in both the
          // introspection and the resolve scope.
          table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, table.getTree().getRowBounds(row).x + 5, cell.y + cell.height / 2, 1, false,
                                             MouseEvent.BUTTON1));
          table.setValueAt(true, row, 1);
        }
      }
      // Pressed inside the same invokeAndWait, and the assertions below expect the options already
      // saved when it returns.
      find(w, JButton.class).stream().filter(b -> b.getText().equals("OK")).findFirst().orElseThrow().doClick();
    });
    assertEquals("table:people", ds.getTablePattern());
    assertTrue(ds.useLegacyIntrospector());
    assertEquals(DBIntrospectionOptions.SourceLoading.USER_SOURCES, ds.getSourceLoading());
    // PostgreSQL scopes are keyed by the database dbtest; MariaDB has no database level, and its
    // key is "*".
    String database = pg ? "dbtest" : "*";
    assertTrue(ds.getIntrospectionScope().containsSchema(Couple.of(database, "information_schema")));
    assertTrue(ds.getIntrospectionScope().containsSchema(Couple.of(database, "dbtest")));
    assertTrue(ds.getResolveScope().containsSchema(Couple.of(database, "information_schema")));
    // The default pick dbtest is introspected but, unlike information_schema, not in the resolve
    // scope.
    assertFalse(ds.getResolveScope().containsSchema(Couple.of(database, "dbtest")));

    // A second data source that gets its options only from reset with ds and saveData, so every
    // option must pass through the panel.
    LocalDataSource fresh = new Servers(server).dataSource;
    DataSourceOptionsPanel panel = new DataSourceConfigurable(Servers.PROJECT, fresh).getOptionsPanel();
    panel.reset(ds);
    panel.saveData(fresh);
    assertEquals("table:people", fresh.getTablePattern());
    assertTrue(fresh.useLegacyIntrospector());
    assertEquals(DBIntrospectionOptions.SourceLoading.USER_SOURCES, fresh.getSourceLoading());
    assertTrue(fresh.getResolveScope().containsSchema(Couple.of(database, "information_schema")));

    // Same driver, URL and user, but a wrong password, so loading the tree fails.
    LocalDataSource wrong = new LocalDataSource(server + "-wrong", ds.getDriverClass(), ds.getUrl(), ds.getUsername(), "wrong");
    Window failed = open(wrong);
    assertNotNull(label(failed, "Connection to " + server + "-wrong failed"));
    // Disposed by hand on the event thread, since this dialog is never closed with OK.
    SwingUtilities.invokeAndWait(() -> ((JDialog)failed).dispose());
  }
}
