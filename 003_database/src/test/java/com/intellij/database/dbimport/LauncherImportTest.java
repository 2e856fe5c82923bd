/*
 * Runs a CSV import end to end through the launcher's command line against the postgres test
 * server. The test drops the target table and writes a three-line CSV under target-test. It starts
 * the launcher on its own thread, clicks OK in the Import dialog from this thread, and then checks
 * the imported rows with SQL.
 */
package com.intellij.database.dbimport;

import com.intellij.idea.Launcher;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import org.junit.jupiter.api.Test;

import javax.swing.*;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import static com.intellij.database.dbimport.ImportTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** An import started from the command line: a data source, its schema picked as in the tree, the file and the action. */
class LauncherImportTest {
  @Test
  void importsGivenFileIntoSelectedSchema() throws Exception {
    Servers db = new Servers("postgres");
    String table = PEOPLE + "_launched";
    // Dropping the table first means a table left by an earlier run cannot add to the counts
    // checked below.
    db.exec("DROP TABLE IF EXISTS " + table);
    File csv = new File("target-test/" + table + ".csv");
    csv.getParentFile().mkdirs();
    // The header is followed by two rows. The second row quotes "Smith, J." so that its comma
    // stays inside one value.
    Files.writeString(csv.toPath(), "id,name,amount\n1,a,3\n2,\"Smith, J.\",6\n");
    Application application = ApplicationManager.getApplication();
    // Launcher.main runs apart from this thread, which stays free to find and answer the dialog
    // that the import opens before the launcher thread is joined.
    Thread launcher = new Thread(() -> {
      try {
        Launcher.main(new String[]{"target-test", "--data-source", db.dataSource.getUrl(), db.dataSource.getUsername(), db.dataSource.getPassword(),
                                   "--select", "public", csv.getPath(), "Database.ImportFromCsv"});
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    launcher.start();
    Window w = dialog("Import");
    // The click goes through invokeAndWait because Swing components must be touched on the event
    // dispatch thread.
    SwingUtilities.invokeAndWait(() -> find(w, JButton.class).stream().filter(b -> b.getText().equals("OK")).findFirst().orElseThrow().doClick());
    launcher.join();
    // Puts back the application that was current before the launch, so the code after this line
    // sees it again.
    ApplicationManager.setApplication(application);
    // Two rows are expected because the header line is not imported.
    assertEquals(2, db.count("SELECT count(*) FROM " + table));
    // All three values are bound as strings. The row with id 2 must hold the quoted name whole, so
    // a split at the comma would make this count 0.
    assertEquals(1, db.count("SELECT count(*) FROM " + table + " WHERE id = ? AND name = ? AND amount = ?", "2", "Smith, J.", "6"));
  }
}
