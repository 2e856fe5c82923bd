// Stand-in for the host IDE's API.
package com.intellij.database.datagrid;

import com.intellij.database.csv.*;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.*;

import java.util.*;

/**
 * Parses the complete records of a CSV text. A record ends after its record separator or at the
 * end of the text; one whose quoted value is still open at the end is incomplete and left out. An empty
 * unquoted value is null. With a header format the first record names the columns.
 */
public class CsvFormatParser {
  private final CsvFormat myFormat;

  public CsvFormatParser(@NotNull CsvFormat format) {
    myFormat = format;
  }

  @NotNull
  public CsvFormat getDataFormat() {
    return myFormat;
  }

  @Nullable
  public CsvDocumentDataHookUp.CsvMarkup parse(@NotNull String text) {
    CsvRecordFormat f = myFormat.dataRecord;
    List<CsvDocumentDataHookUp.CsvRecord> records = new ArrayList<>();
    int pos = 0;
    records:
    while (pos < text.length()) {
      int start = pos;
      List<String> values = new ArrayList<>();
      while (true) {
        StringBuilder value = new StringBuilder();
        boolean quoted = text.startsWith(f.quote, pos);
        if (quoted) {
          pos += f.quote.length();
          while (true) {
            int close = text.indexOf(f.quote, pos);
            if (close < 0) break records;
            value.append(text, pos, close);
            pos = close + f.quote.length();
            if (!text.startsWith(f.quote, pos)) break;
            value.append(f.quote);
            pos += f.quote.length();
          }
        }
        int end = next(text, pos, f.valueSeparator, f.recordSeparator);
        value.append(text, pos, end);
        values.add(!quoted && value.length() == 0 ? null : value.toString());
        pos = end;
        if (text.startsWith(f.valueSeparator, pos)) {
          pos += f.valueSeparator.length();
          continue;
        }
        if (pos < text.length()) pos += f.recordSeparator.length();
        records.add(new CsvDocumentDataHookUp.CsvRecord(new TextRange(start, pos), values));
        break;
      }
    }
    if (records.isEmpty()) return null;
    boolean header = myFormat.headerRecord != null;
    int count = 0;
    for (CsvDocumentDataHookUp.CsvRecord record : records) count = Math.max(count, record.values.size());
    List<DataConsumer.Column> columns = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      String name = header && i < records.get(0).values.size() ? records.get(0).values.get(i) : null;
      columns.add(new DataConsumer.Column(i, name == null ? "column_" + (i + 1) : name));
    }
    List<DataConsumer.Row> rows = new ArrayList<>();
    for (int i = header ? 1 : 0; i < records.size(); i++) {
      rows.add(new DataConsumer.Row(rows.size(), records.get(i).values.toArray()));
    }
    return new CsvDocumentDataHookUp.CsvMarkup(columns, rows, records);
  }

  private static int next(@NotNull String text, int from, @NotNull String s1, @NotNull String s2) {
    int i1 = text.indexOf(s1, from);
    int i2 = text.indexOf(s2, from);
    if (i1 < 0) i1 = text.length();
    if (i2 < 0) i2 = text.length();
    return Math.min(i1, i2);
  }
}
