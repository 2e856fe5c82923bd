/*
 * Consumes error records from a queue and writes each to the writer as a formatted CSV record
 * followed by the format's record separator, until the POISON sentinel arrives or the thread is
 * interrupted. A normal end marks the task stopped; an exit by exception before that marks it
 * stopped in finish and clears the queue, dropping records not yet written. isStopped is volatile
 * so other threads can see the flag.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatter;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;

public class HandleErrorTask implements Runnable {

  /**
   * Compared by identity, so only this instance ends the loop; other empty arrays do not.
   */
  public final static Object[] POISON = new Object[0];
  private final Project myProject;
  private final CsvFormatter myFormatter;
  private final BlockingQueue<Object[]> myErrorQueue;
  private final Writer myWriter;
  private volatile boolean myStopped;

  public HandleErrorTask(@NotNull Project project,
                         @NotNull BlockingQueue<Object[]> errorQueue,
                         @NotNull Writer writer,
                         @NotNull CsvFormat format) {
    myProject = project;
    myErrorQueue = errorQueue;
    myFormatter = new CsvFormatter(format);
    myWriter = writer;
  }

  @Override
  public void run() {
    // Closing the BufferedWriter also closes the wrapped writer.
    try (BufferedWriter writer = new BufferedWriter(myWriter)) {
      Object[] error;
      while ((error = getNextError()) != POISON) {
        writer.append(myFormatter.formatRecord(ContainerUtil.list(error)));
        writer.append(myFormatter.getFormat().dataRecord.recordSeparator);
      }
      stop();
    }
    catch (IOException e) {
      DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification("Can't access file while processing error records.", NotificationType.ERROR).notify(myProject);
    }
    finally {
      finish();
    }
  }

  private void finish() {
    if (isStopped()) return;
    stop();
    myErrorQueue.clear();
  }

  private void stop() {
    myStopped = true;
  }

  @NotNull
  private Object[] getNextError() {
    try {
      return myErrorQueue.take();
    }
    catch (InterruptedException e) {
      // Interruption ends the loop as the sentinel does.
      return POISON;
    }
  }

  public boolean isStopped() {
    return myStopped;
  }
}
