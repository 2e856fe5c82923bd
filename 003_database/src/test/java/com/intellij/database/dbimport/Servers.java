/*
 * Describes one database test server and gives the tests a connection to it. The static block runs
 * once per class load: it starts the application if none is running, opens the target-test project
 * and copies the content of every notification into NOTIFICATIONS. Each instance holds a
 * LocalDataSource and the schema the tests work in. exec and count each open a fresh connection
 * per call and close it when done.
 */
package com.intellij.database.dbimport;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.idea.Launcher;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The test servers, from system properties db.SERVER.url/user/password (SERVER is postgres or
 * mariadb), by default the local servers that .ci/run starts.
 */
class Servers {
  /**
   * An unbounded queue that tests can take notification texts from in the order they arrived.
   */
  static final BlockingQueue<String> NOTIFICATIONS = new LinkedBlockingQueue<>();
  static final Project PROJECT;

  static {
    // The check keeps an already running application instead of starting a second one.
    if (ApplicationManager.getApplication() == null) Launcher.startApplication();
    PROJECT = Launcher.openProject(new File("target-test"));
    Notifications.Bus.subscribe(n -> NOTIFICATIONS.add(n.getContent()));
  }

  final LocalDataSource dataSource;
  final DbNamespaceImpl schema;

  Servers(String server) {
    boolean pg = server.equals("postgres");
    String url = System.getProperty("db." + server + ".url", pg ? "jdbc:postgresql://localhost:5432/dbtest" : "jdbc:mariadb://localhost:3306/dbtest");
    dataSource = new LocalDataSource(server, pg ? "org.postgresql.Driver" : "org.mariadb.jdbc.Driver", url,
                                     System.getProperty("db." + server + ".user", "dbtest"), System.getProperty("db." + server + ".password", "dbtest"));
    // PostgreSQL tables live in the "public" schema. On MariaDB the schema is the dbtest database.
    schema = new DbNamespaceImpl(new DbDataSource(PROJECT, dataSource), pg ? "public" : "dbtest");
  }

  void exec(String sql) throws Exception {
    try (Connection c = dataSource.getConnection(PROJECT); Statement s = c.createStatement()) {
      s.execute(sql);
    }
  }

  long count(String sql, Object... params) throws Exception {
    try (Connection c = dataSource.getConnection(PROJECT); PreparedStatement s = c.prepareStatement(sql)) {
      // JDBC parameters are 1-based, so params[0] fills the first "?".
      for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
      try (ResultSet r = s.executeQuery()) {
        // The count query is expected to return one row, and this reads its first column.
        r.next();
        return r.getLong(1);
      }
    }
  }
}
