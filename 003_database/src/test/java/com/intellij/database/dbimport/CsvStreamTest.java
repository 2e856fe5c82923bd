/*
 * Tests the reading side of CSV import and its writer for rejected rows. A ReaderTask runs on its
 * own thread over a CsvInput or a hand-made Input, and the test drains the queue it feeds until
 * BatchRecords.POISON arrives; the normal end, an oversized record, an unreadable file and an
 * interrupt must each send it. HandleErrorTask runs inline on a queue of rows ending in its own
 * POISON, writing to a StringWriter or to a Writer that always throws. A listener subscribed
 * around each test captures notification texts, so the message each path posts is compared
 * exactly.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.idea.Launcher;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Streaming a CSV as batches and writing rejected rows. */
class CsvStreamTest {
  static final CsvFormat CSV = new CsvFormat(new CsvRecordFormat(",", "\n", "\""), new CsvRecordFormat(",", "\n", "\""), false);
  /**
   * Copy-on-write because notifications can be added from the reader thread while the test thread
   * reads the list.
   */
  final List<String> myMessages = new CopyOnWriteArrayList<>();
  final Notifications myListener = n -> myMessages.add(n.getContent());
  final Project myProject = new Project(".");

  @BeforeEach
  void subscribe() {
    Notifications.Bus.subscribe(myListener);
  }

  @AfterEach
  void unsubscribe() {
    // Removed after each test, so an earlier test's listener never adds to a later test's
    // messages.
    Notifications.Bus.unsubscribe(myListener);
  }

  /**
   * The error path is set only when a writer is given, so a null writer yields no error file at
   * all.
   */
  static ImportInfo info(CsvFormat format, ImportAction.ImportType type, Writer errors, boolean lock) {
    DbTable table = new DbTable(new DbNamespaceImpl(new DbDataSource(new Project("."), new LocalDataSource("x", null, null, null, null)), "s"), "t");
    return new ImportInfo(format, table, List.of(), List.of(), new LinkedHashMap<>(), "t.csv", type, null,
                          errors == null ? null : "/tmp/errors.txt", errors, lock, false);
  }

  /**
   * Reads text through a ReaderTask in chunks of the given size and collects every record; a poll
   * that times out after 10 seconds returns null and fails the assertNotNull instead of hanging.
   */
  List<List<String>> stream(String text, int chunk) throws Exception {
    CsvInput input = new CsvInput(() -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8,
                                  info(CSV, ImportAction.ImportType.NEW_TABLE, null, false), chunk, text.length());
    LinkedTransferQueue<BatchRecords> queue = new LinkedTransferQueue<>();
    Thread thread = new Thread(new ReaderTask(input, myProject, queue));
    thread.start();
    List<List<String>> rows = new ArrayList<>();
    BatchRecords batch;
    while ((batch = queue.poll(10, TimeUnit.SECONDS)) != BatchRecords.POISON) {
      assertNotNull(batch, "no end marker");
      for (Object[] record : batch.getRecords()) rows.add(Arrays.asList((String[])record));
    }
    thread.join();
    return rows;
  }

  @Test
  void rowsArriveInOrderAcrossChunksWithoutHeader() throws Exception {
    // CRLF line ends, a quoted comma, a CRLF inside quotes and an empty last field; the header row
    // is not among the expected rows.
    String text = "id,name\r\n1,\"a, b\"\r\n2,\"line\r\nbreak\"\r\n3,c\r\n4,\r\n";
    // The quoted CRLF comes back as a bare newline and the empty field as null, which is why
    // Arrays.asList is used: List.of rejects null.
    List<List<String>> expected = List.of(List.of("1", "a, b"), List.of("2", "line\nbreak"), List.of("3", "c"), Arrays.asList("4", null));
    // Every chunk size from 1 to the whole text, so each split point is tried, including ones
    // inside quotes and between a carriage return and its newline.
    for (int chunk = 1; chunk <= text.length(); chunk++) {
      assertEquals(expected, stream(text, chunk), "chunk " + chunk);
    }
    assertEquals(List.of(), myMessages);
  }

  @Test
  void overLongRecordUnreadableFileAndInterruptEndWithPoison() throws Exception {
    // An open quote never closes: the record grows past the chunk size plus 1 MB.
    assertEquals(List.of(), stream("a\n\"" + "x".repeat(1100 << 10), 1000));
    // 1100 << 10 is 1,126,400 characters, above 1000 + 1,048,576 = 1,049,576; no row arrives and
    // this one message is the only sign.
    assertEquals(List.of("There are very big records in file or file format is incorrect"), myMessages);

    myMessages.clear();
    // The stream supplier throws at once, so the task cannot open the file and must still end the
    // queue.
    CsvInput missing = new CsvInput(() -> { throw new IOException("gone"); }, StandardCharsets.UTF_8,
                                    info(CSV, ImportAction.ImportType.NEW_TABLE, null, false), 10, 0);
    LinkedTransferQueue<BatchRecords> queue = new LinkedTransferQueue<>();
    new Thread(new ReaderTask(missing, myProject, queue)).start();
    // POISON is the first element taken, so no batch was queued before the failure.
    assertSame(BatchRecords.POISON, queue.poll(10, TimeUnit.SECONDS));
    assertEquals(List.of("Import failed. Can't access file."), myMessages);

    myMessages.clear();
    // An input that never ends: a one-record batch every 50 ms, so only an interrupt can stop the
    // task.
    ReaderTask.Input endless = new ReaderTask.Input() {
      @Override
      public BatchRecords read() throws InterruptedException {
        Thread.sleep(50);
        return new BatchRecords(List.<Object[]>of(new String[]{"1"}), 1);
      }

      @Override
      public double getSizeOfData() {
        return 0;
      }

      @Override
      public void close() {
      }
    };
    LinkedTransferQueue<BatchRecords> endlessQueue = new LinkedTransferQueue<>();
    Thread thread = new Thread(new ReaderTask(endless, myProject, endlessQueue));
    thread.start();
    // One real batch first, so the task is surely in its read loop when interrupted.
    assertNotSame(BatchRecords.POISON, endlessQueue.poll(10, TimeUnit.SECONDS));
    thread.interrupt();
    BatchRecords last;
    while ((last = endlessQueue.poll(10, TimeUnit.SECONDS)) != BatchRecords.POISON) assertNotNull(last);
    thread.join(10000);
    // Unlike the two failures above, the interrupt ends the task without a message.
    assertFalse(thread.isAlive());
    assertEquals(List.of(), myMessages);
  }

  @Test
  void rejectedRowsAreWrittenAsCsvLinesAndAFailingWriterStops() throws Exception {
    CsvFormat tabs = new CsvFormat(new CsvRecordFormat("\t", "\n", "\""), null, false);
    StringWriter out = new StringWriter();
    LinkedBlockingQueue<Object[]> errors = new LinkedBlockingQueue<>();
    // A field holding the separator and a null field.
    errors.add(new Object[]{"1", "a\tb", null});
    errors.add(new Object[0]);
    errors.add(new Object[]{"say \"hi\""});
    errors.add(HandleErrorTask.POISON);
    HandleErrorTask task = new HandleErrorTask(myProject, errors, out, tabs);
    task.run();
    assertTrue(task.isStopped());
    // Worked out: {1, a TAB b, null} becomes 1, TAB, the quoted a TAB b, TAB and a newline; the
    // empty row is a bare newline; inner quotes are doubled and the field is quoted.
    assertEquals("1\t\"a\tb\"\t\n\n\"say \"\"hi\"\"\"\n", out.toString());

    Writer failing = new Writer() {
      @Override
      public void write(char[] buf, int off, int len) throws IOException {
        throw new IOException("disk full");
      }

      @Override
      public void flush() throws IOException {
        throw new IOException("disk full");
      }

      @Override
      public void close() {
      }
    };
    // The first run consumed its POISON, and none follows these two rows, so this task can end
    // only through the write failure; both rows must still be taken off the queue.
    errors.add(new Object[]{"x".repeat(10000)});
    errors.add(new Object[]{"y"});
    HandleErrorTask failed = new HandleErrorTask(myProject, errors, failing, tabs);
    failed.run();
    assertTrue(failed.isStopped());
    assertTrue(errors.isEmpty());
    assertEquals(List.of("Can't access file while processing error records."), myMessages);
  }
}
