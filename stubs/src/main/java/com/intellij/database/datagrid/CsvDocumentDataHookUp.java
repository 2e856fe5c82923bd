// Stand-in for the host IDE's API.
package com.intellij.database.datagrid;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Holds the result types of parsing CSV text. */
public class CsvDocumentDataHookUp {
  public static class CsvRecord {
    public final TextRange range;
    public final List<String> values;

    public CsvRecord(@NotNull TextRange range, @NotNull List<String> values) {
      this.range = range;
      this.values = values;
    }
  }

  /** The complete records of a text, and the columns and data rows read from them. */
  public static class CsvMarkup {
    public final List<DataConsumer.Column> columns;
    public final List<DataConsumer.Row> rows;
    private final List<CsvRecord> myRecords;

    public CsvMarkup(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows, @NotNull List<CsvRecord> records) {
      this.columns = columns;
      this.rows = rows;
      myRecords = records;
    }

    @NotNull
    public List<CsvRecord> getRecords() {
      return myRecords;
    }
  }
}
