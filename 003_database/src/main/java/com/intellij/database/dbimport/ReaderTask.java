/*
 * Reads batches from an Input on its own thread and hands each one to a consumer through a
 * LinkedTransferQueue, ending the stream with BatchRecords.POISON. run calls read() until it
 * returns null, and try-with-resources closes the input. An interruption goes to onStop, which
 * empties the queue and queues POISON without blocking; any other failure posts an error
 * notification. The myStopped flag is set by stop(), onStop and poisonQueue, and once set it stops
 * poisonQueue and onStop from adding another end marker.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseNotifications;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.util.concurrent.LinkedTransferQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReaderTask implements Runnable {
  private static final String IO_ERROR = "Import failed. Can't access file.";
  private static final String MANY_CHARS_ERROR = "There are very big records in file or file format is incorrect";
  private final Project myProject;
  private final LinkedTransferQueue<BatchRecords> myTransferQueue;
  private final Input myInput;
  private volatile boolean myStopped;

  ReaderTask(@NotNull Input input, @NotNull Project project, @NotNull LinkedTransferQueue<BatchRecords> queue)
    throws IOException {
    myTransferQueue = queue;
    myProject = project;
    myInput = input;
  }

  void stop() { myStopped = true; }

  @Override
  public void run() {

    try {
      try (Input input = myInput) {
        BatchRecords records;
        // Each transfer blocks until a consumer takes the batch, so the reader never runs ahead of
        // the consumer by more than one batch.
        while ((records = input.read()) != null) {
          send(records);
        }
      }
    }
    catch (InterruptedException e) {
      onStop();
    }
    catch (IOException e) {
      onError(IO_ERROR);
    }
    catch (Exception e) {
      onError(e.getMessage());
    }
    finally {
      poisonQueue();
    }
  }

  private void poisonQueue() {
    // If stop() was called from outside, no end marker is sent here.
    if (myStopped) {
      return;
    }

    send(BatchRecords.POISON);
    myStopped = true;
  }

  private void send(@NotNull BatchRecords records) {
    try {
      myTransferQueue.transfer(records);
    }
    catch (InterruptedException ignored) {
      // Restores the interrupt flag that the caught exception cleared, so later blocking calls on
      // this thread still see the interruption.
      Thread.currentThread().interrupt();
      onStop();
    }
  }

  private void onStop() {
    if (myStopped) {
      return;
    }

    // Clearing drops the batches nobody has taken yet, so the consumer reaches POISON next; offer
    // does not block on this unbounded queue.
    myTransferQueue.clear();
    myTransferQueue.offer(BatchRecords.POISON);
    myStopped = true;
  }

  private void onError(@NotNull String message) {
    DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(message, NotificationType.ERROR).notify(myProject);
  }

  public interface Input extends AutoCloseable {
    @Nullable BatchRecords read() throws BigRecordException, InterruptedException, IOException;

    double getSizeOfData();
  }

  public static class BigRecordException extends RuntimeException {

    public BigRecordException() {
      super(MANY_CHARS_ERROR);
    }
  }
}
