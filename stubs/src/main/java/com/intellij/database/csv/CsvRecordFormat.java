// Stand-in for the host IDE's API.
package com.intellij.database.csv;

import org.jetbrains.annotations.NotNull;

/** How one record is written: the value and record separators and the quote that wraps values holding them. */
public class CsvRecordFormat {
  public final String valueSeparator;
  public final String recordSeparator;
  public final String quote;

  public CsvRecordFormat(@NotNull String valueSeparator, @NotNull String recordSeparator, @NotNull String quote) {
    this.valueSeparator = valueSeparator;
    this.recordSeparator = recordSeparator;
    this.quote = quote;
  }
}
