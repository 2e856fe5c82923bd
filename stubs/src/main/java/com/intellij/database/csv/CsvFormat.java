// Stand-in for the host IDE's API.
package com.intellij.database.csv;

import org.jetbrains.annotations.*;

/** A CSV format: the data record format and, when the first record names the columns, the header format. */
public class CsvFormat {
  public final String name;
  public final CsvRecordFormat dataRecord;
  public final CsvRecordFormat headerRecord;
  public final boolean rowNumbers;

  public CsvFormat(@NotNull CsvRecordFormat dataRecord, @Nullable CsvRecordFormat headerRecord, boolean rowNumbers) {
    this("CSV", dataRecord, headerRecord, rowNumbers);
  }

  public CsvFormat(@NotNull String name, @NotNull CsvRecordFormat dataRecord, @Nullable CsvRecordFormat headerRecord, boolean rowNumbers) {
    this.name = name;
    this.dataRecord = dataRecord;
    this.headerRecord = headerRecord;
    this.rowNumbers = rowNumbers;
  }
}
