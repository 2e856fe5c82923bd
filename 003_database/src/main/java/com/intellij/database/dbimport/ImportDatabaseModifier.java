/*
 * Runs the row phase of an import off the UI thread. The constructor wires a ReaderTask to a
 * shared transfer queue. runStatements runs run on a pooled thread, which builds one parameterised
 * INSERT from the column mapping and starts the reader thread, plus an error thread when an error
 * writer is set. It then takes batches until the reader's poison batch, inserts converted rows
 * through JDBC batches with a row-by-row fallback, and queues failing records as errors. The
 * finally block stops both helper threads and returns the connection before the counts are
 * reported.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.LinkedTransferQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

/**
 * Inserts the records of an input into the target table of an import. A reader thread streams
 * batches; each batch is inserted in one transaction, and when that fails its rows are inserted one
 * by one, so only the rows the server refuses are rejected. Values that don't convert to a target
 * column's type become null with insert-as-null, else reject their row. Rejected records go to the
 * error file.
 */
public class ImportDatabaseModifier {
  private final DbDataSource myDataSource;
  private final ImportInfo myInfo;
  private final Project myProject;
  private final DatabaseDialectEx myDialect;
  private final DbNamespaceImpl myNamespace;
  /**
   * Hands batches from the reader thread, which puts them, to run, which takes them;
   * BatchRecords.POISON marks the end.
   */
  private final LinkedTransferQueue<BatchRecords> myQueue = new LinkedTransferQueue<>();
  private final ReaderTask myReader;
  private final Context myContext = new Context();

  public ImportDatabaseModifier(@NotNull DbDataSource dataSource,
                                @NotNull ImportInfo info,
                                @NotNull Project project,
                                @NotNull DatabaseDialectEx dialect,
                                @NotNull ReaderTask.Input input,
                                @Nullable DbNamespaceImpl namespace) throws IOException {
    myDataSource = dataSource;
    myInfo = info;
    myProject = project;
    myDialect = dialect;
    myNamespace = namespace;
    // The reader is only built here; run starts it on its own thread, so the queue stays empty
    // until then.
    myReader = new ReaderTask(input, project, myQueue);
  }

  @NotNull
  public Context getContext() {
    return myContext;
  }

  /**
   * Starts the import on a pooled thread; the promise is fulfilled when every batch is processed and
   * rejected when the import fails.
   */
  @NotNull
  public Promise<Void> runStatements(boolean silent) {
    AsyncPromise<Void> promise = new AsyncPromise<>();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        int[] counts = run();
        // Counts {120, 3} give "120 rows imported into orders, 3 rejected"; with no rejected rows
        // the suffix is dropped.
        String errors = counts[1] == 0 ? "" : ", " + counts[1] + " rejected";
        if (!silent) notify(counts[0] + " rows imported into " + myInfo.getTable().getName() + errors, NotificationType.INFORMATION);
        promise.setResult(null);
      }
      catch (Exception e) {
        if (!silent) notify("Import failed: " + e.getMessage(), NotificationType.ERROR);
        // Failures also reject the promise, so silent callers still learn of them.
        promise.setError(e);
      }
    });
    return promise;
  }

  /**
   * Returns the numbers of inserted and rejected rows.
   */
  private int @NotNull [] run() throws SQLException, InterruptedException {
    List<Integer> sources = new ArrayList<>();
    List<ColumnDescriptor> targets = new ArrayList<>();
    // Walks the mapping in insertion order, so sources[i] and targets[i] line up and set the order
    // of both the INSERT columns and its parameters; unmapped sources are skipped.
    for (Map.Entry<AutoValueDescriptor, ColumnDescriptor> e : myInfo.getMapping().entrySet()) {
      if (e.getValue() == null) continue;
      int index = myInfo.getColumns().indexOf(e.getKey());
      // A source's record index is its position in getColumns, or its position in getSourceColumns
      // when it is not in getColumns.
      sources.add(index < 0 ? myInfo.getSourceColumns().indexOf(e.getKey()) : index);
      targets.add(e.getValue());
    }
    StringBuilder sql = new StringBuilder(myDialect.qualifiedIdentifier(null, ".", myNamespace, myInfo.getTable()).getStatement()).append(" (");
    for (int i = 0; i < targets.size(); i++) {
      sql.append(i == 0 ? "" : ", ").append(myDialect.convertNameCatalogFormToScriptForm(targets.get(i).getName()));
    }
    // Makes one placeholder per target: three targets give "?, ?, ?", that is two repeats of "?, "
    // plus a final "?"; no targets give empty parentheses.
    sql.append(") VALUES (").append("?, ".repeat(Math.max(0, targets.size() - 1))).append(targets.isEmpty() ? "" : "?").append(")");

    Writer errorWriter = myInfo.getErrorWriter();
    // Rejected records are queued here whether or not an error thread is running to drain them.
    BlockingQueue<Object[]> errors = new LinkedBlockingQueue<>();
    Thread errorThread = errorWriter == null ? null : new Thread(new HandleErrorTask(myProject, errors, errorWriter, myInfo.getFormat()), "Import errors");
    if (errorThread != null) errorThread.start();
    Thread readerThread = new Thread(myReader, "Import reader");
    readerThread.start();
    DasDataSource source = myDataSource.getDelegate();
    Connection connection = null;
    int inserted = 0;
    int rejected = 0;
    try {
      connection = source.getConnection(myProject);
      // Manual commit lets each batch, and in the fallback each single row, be its own
      // transaction.
      connection.setAutoCommit(false);
      try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + sql)) {
        BatchRecords batch;
        // take blocks until the reader hands over a batch; the poison batch is recognised by
        // identity.
        while ((batch = myQueue.take()) != BatchRecords.POISON) {
          // records and rows are kept parallel, so a row that fails in the fallback can report its
          // original record.
          List<Object[]> records = new ArrayList<>();
          List<Object[]> rows = new ArrayList<>();
          for (Object[] record : batch.getRecords()) {
            Object[] row = convert(record, sources, targets);
            if (row == null) {
              rejected++;
              errors.add(record);
              continue;
            }
            records.add(record);
            rows.add(row);
          }
          try {
            for (Object[] row : rows) {
              set(statement, row);
              statement.addBatch();
            }
            statement.executeBatch();
            connection.commit();
            // Counted only after the commit succeeds; a failed batch adds nothing here.
            inserted += rows.size();
          }
          catch (SQLException e) {
            statement.clearBatch();
            // Rolls back whatever the failed batch applied before the rows are retried one at a
            // time, so no row is inserted twice.
            connection.rollback();
            for (int i = 0; i < rows.size(); i++) {
              try {
                set(statement, rows.get(i));
                // set has just filled every parameter for this row, so no value carries over from
                // the previous row.
                statement.executeUpdate();
                connection.commit();
                inserted++;
              }
              catch (SQLException rowError) {
                connection.rollback();
                rejected++;
                errors.add(records.get(i));
              }
            }
          }
        }
      }
    }
    finally {
      // Ends the reader when the import stops early, so it doesn't wait for a consumer.
      myReader.stop();
      // The interrupt wakes the reader if it is blocked handing over a batch.
      readerThread.interrupt();
      source.releaseConnection(myProject, connection);
      if (errorThread != null) {
        // The poison value ends the error thread once it has drained the queue, and join waits for
        // that, so the error file is complete before the counts are returned.
        errors.add(HandleErrorTask.POISON);
        errorThread.join();
      }
    }
    return new int[]{inserted, rejected};
  }

  private static void set(@NotNull PreparedStatement statement, Object @NotNull [] row) throws SQLException {
    for (int i = 0; i < row.length; i++) {
      statement.setObject(i + 1, row[i]);
    }
  }

  /**
   * The record's mapped values in their target columns' types; null when one doesn't convert and
   * insert-as-null is off.
   */
  private Object @Nullable [] convert(Object @NotNull [] record, @NotNull List<Integer> sources, @NotNull List<ColumnDescriptor> targets) {
    Object[] row = new Object[sources.size()];
    for (int i = 0; i < row.length; i++) {
      int source = sources.get(i);
      // A record shorter than the mapping gives null for its missing trailing values; each value
      // is cast to String, so records must hold text.
      String value = source < record.length ? (String)record[source] : null;
      try {
        row[i] = value == null ? null : convert(value, targets.get(i).getTypeName().toLowerCase(Locale.ROOT));
      }
      catch (IllegalArgumentException e) {
        // NumberFormatException and the date parsers' errors are all IllegalArgumentException, so
        // every failed conversion lands here.
        if (!myInfo.isInsertAsNull()) return null;
        row[i] = null;
      }
    }
    return row;
  }

  @NotNull
  private static Object convert(@NotNull String value, @NotNull String type) {
    // The checks run in this order on the lower-cased type name. Anything containing int or
    // serial, such as integer, bigint or bigserial, becomes a Long: " 42 " gives 42.
    if (type.contains("int") || type.contains("serial")) return Long.parseLong(value.trim());
    // Types such as numeric(10,2) or double precision become a BigDecimal.
    if (type.startsWith("numeric") || type.startsWith("decimal") || type.startsWith("real") || type.startsWith("double") || type.startsWith("float")) {
      return new BigDecimal(value.trim());
    }
    if (type.startsWith("bool")) {
      String v = value.trim().toLowerCase(Locale.ROOT);
      // After trimming and lower-casing, TRUE, t and 1 mean true and false, F and 0 mean false;
      // anything else, such as yes, throws.
      if (v.equals("true") || v.equals("t") || v.equals("1")) return true;
      if (v.equals("false") || v.equals("f") || v.equals("0")) return false;
      throw new IllegalArgumentException(value);
    }
    // Only the exact type date is matched here, in yyyy-mm-dd form as java.sql.Date.valueOf
    // expects; a timestamp or datetime type needs yyyy-mm-dd hh:mm:ss with an optional fraction.
    if (type.equals("date")) return Date.valueOf(value.trim());
    if (type.startsWith("timestamp") || type.startsWith("datetime")) return Timestamp.valueOf(value.trim());
    // Any other type, such as varchar or text, gets the raw, untrimmed string.
    return value;
  }

  private void notify(@NotNull String message, @NotNull NotificationType type) {
    DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(message, type).notify(myProject);
  }

  /**
   * The elements the import changes, and the one to select once it is done.
   */
  public static class Context {
    private final List<DbElement> myElements = new ArrayList<>();
    /**
     * Volatile, so a value set on one thread is seen by readers on another.
     */
    private volatile Object myElementToFocus;

    public void include(@NotNull DbElement element) {
      myElements.add(element);
    }

    public void setElementToFocus(@Nullable Object element) {
      myElementToFocus = element;
    }
  }
}
