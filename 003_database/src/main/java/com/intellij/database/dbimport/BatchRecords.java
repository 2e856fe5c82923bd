/*
 * Holds one batch of parsed rows, each an array of column values, with an estimated size in bytes;
 * the shared POISON instance has no rows and zero size.
 */
package com.intellij.database.dbimport;

import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BatchRecords {
  /**
   * Identity sentinel with no rows, so isEmpty is true for it.
   */
  public static final BatchRecords POISON = new BatchRecords(ContainerUtil.emptyList(), 0.);

  private final List<Object[]> myRecords;
  private final double myBytes;

  public BatchRecords(@NotNull List<Object[]> records, double bytes) {
    myRecords = records;
    myBytes = bytes;
  }

  @NotNull
  List<Object[]> getRecords() {
    return myRecords;
  }

  int getLineCount() {
    return myRecords.size();
  }

  double getBatchSize() {
    return myBytes;
  }

  public boolean isEmpty() {
    return ObjectUtils.assertNotNull(myRecords).isEmpty();
  }
}
