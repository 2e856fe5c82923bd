// Stand-in for the host IDE's API.
package com.intellij.database.csv;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CsvFormatter {
  private final CsvFormat myFormat;

  public CsvFormatter(@NotNull CsvFormat format) {
    myFormat = format;
  }

  @NotNull
  public CsvFormat getFormat() {
    return myFormat;
  }

  /** The values joined by the value separator; a value holding a separator, quote or line break is quoted, its quotes doubled. */
  @NotNull
  public String formatRecord(@NotNull List<?> values) {
    CsvRecordFormat f = myFormat.dataRecord;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < values.size(); i++) {
      if (i > 0) sb.append(f.valueSeparator);
      String value = values.get(i) == null ? "" : String.valueOf(values.get(i));
      boolean quote = value.contains(f.valueSeparator) || value.contains(f.quote) || value.contains("\n") || value.contains("\r");
      sb.append(quote ? f.quote + value.replace(f.quote, f.quote + f.quote) + f.quote : value);
    }
    return sb.toString();
  }
}
