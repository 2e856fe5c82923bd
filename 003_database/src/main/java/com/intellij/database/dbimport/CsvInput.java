/*
 * Reads a CSV stream in chunks, parses each chunk and packs its rows as string arrays into a
 * BatchRecords with an estimated byte size. The reader is opened on the first read and closed by
 * close. Each chunk is cut on a record separator, and any text after the last parsed record is
 * carried and put before the next chunk. Only the first batch is parsed with the header record;
 * after it the parser is rebuilt without one.
 */
package com.intellij.database.dbimport;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.CsvFormatParser;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvInput implements ReaderTask.Input {
  /**
   * Extra characters, 1024 << 10 = 1,048,576, allowed beyond a chunk before a record counts as too
   * big.
   */
  private static final int MAX_RECORD_SIZE = 1024 << 10; // 1 MB
  private final ImportInfo myInfo;
  private final ThrowableComputable<InputStream, IOException> myStream;
  private final Charset myCharset;
  private final int myMaxCharCount;
  private final int myCharCountToRead;
  private final long mySizeInBytes;
  private final double myBytesPerChar;

  private BufferedReader myReader;
  private CsvFormatParser myParser;
  private String myUnparsedText;

  public CsvInput(@NotNull ThrowableComputable<InputStream, IOException> stream,
                  @NotNull Charset charset,
                  @NotNull ImportInfo info,
                  int charCountToRead,
                  long bytes) {
    myStream = stream;
    myBytesPerChar = charset.newEncoder().averageBytesPerChar();
    myCharset = charset;
    myParser = new CsvFormatParser(info.getFormat());
    myCharCountToRead = charCountToRead;
    // Example: a chunk of 4,096 chars gives a limit of 1,052,672 chars for carried plus new text.
    myMaxCharCount = charCountToRead + MAX_RECORD_SIZE;
    myInfo = info;
    mySizeInBytes = bytes;
    myUnparsedText = "";
  }

  @Override
  @Nullable
  public BatchRecords read() throws ReaderTask.BigRecordException, InterruptedException, IOException {
    if (myReader == null) {
      myReader = new BufferedReader(new InputStreamReader(myStream.compute(), myCharset));
    }

    BatchRecords batch = BatchRecords.POISON;
    String text = "";
    CsvDocumentDataHookUp.CsvMarkup markup = null;

    // A chunk that yields no rows, such as part of one long record, is stored whole and prefixed
    // to the next chunk, so the text grows until a row parses or the limit is hit.
    while (batch.isEmpty()) {
      if (Thread.interrupted()) throw new InterruptedException();

      text = getText(myReader);
      if (text == null) {
        return null;
      }

      text = myUnparsedText + text;
      if (text.length() >= myMaxCharCount) {
        throw new ReaderTask.BigRecordException();
      }

      markup = myParser.parse(text);
      batch = getBatch(markup);

      if (batch.isEmpty()) {
        myUnparsedText = text;
      }
    }

    // The last record's end offset marks how much text was consumed; the rest, possibly empty, is
    // carried into the next read, and Math.min keeps the cut inside the text.
    CsvDocumentDataHookUp.CsvRecord lastRecord = ContainerUtil.getLastItem(ObjectUtils.assertNotNull(markup).getRecords());
    int end = ObjectUtils.assertNotNull(lastRecord).range.getEndOffset();
    myUnparsedText = text.substring(Math.min(text.length(), end));
    // Later chunks are parsed with the same data record and row numbering but no header.
    if (myParser.getDataFormat().headerRecord != null) {
      myParser = createParserWithoutHeader(myInfo);
    }
    return batch;
  }

  @Override
  public double getSizeOfData() {
    return mySizeInBytes;
  }

  @Override
  public void close() {
    if (myReader == null) return;
    try {
      myReader.close();
    }
    catch (IOException ignore) {
    }
  }

  @NotNull
  private static CsvFormatParser createParserWithoutHeader(@NotNull ImportInfo info) {
    CsvFormat format = info.getFormat();
    return new CsvFormatParser(new CsvFormat(format.dataRecord, null, format.rowNumbers));
  }

  @NotNull
  private BatchRecords getBatch(@Nullable CsvDocumentDataHookUp.CsvMarkup markup) {
    if (markup == null) return BatchRecords.POISON;

    // Each row becomes an array of its column values in column order, nulls kept; only non-null
    // values add to the character count.
    List<Object[]> parameters = ContainerUtil.newArrayList();
    long chars = 0;

    for (DataConsumer.Row row : markup.rows) {
      List<String> line = ContainerUtil.newArrayList();
      for (DataConsumer.Column column : markup.columns) {
        String value = (String)column.getValue(row);
        if (value != null) {
          chars = chars + value.length();
        }
        line.add(value);
      }

      parameters.add(ArrayUtil.toStringArray(line));
    }
    // Size is chars times the charset's average bytes per char; e.g. 10 chars at 2.0 give 20.0.
    return new BatchRecords(parameters, chars * myBytesPerChar);
  }

  @Nullable
  private String getText(@NotNull BufferedReader reader) throws IOException {
    // One read call may return fewer chars than the buffer holds; count is 0 only for a
    // zero-length buffer.
    char[] buffer = new char[myCharCountToRead];
    int count = reader.read(buffer);
    if (count == -1) return null;
    if (count == 0) return "";

    char last = buffer[count - 1];
    String lastChar = StringUtil.convertLineSeparators(String.valueOf(last));
    StringBuilder sb = new StringBuilder();
    sb.append(StringUtil.convertLineSeparators(String.valueOf(buffer, 0, count)));

    // Reads one char at a time until the last char equals the record separator, so a chunk ends on
    // a record boundary unless the stream ends first; since one normalized char is compared, only
    // a single-character separator can match.
    while (!isRecordSeparator(lastChar)) {
      int character = reader.read();
      if (character == -1) {
        break;
      }
      last = (char)character;
      lastChar = StringUtil.convertLineSeparators(String.valueOf(last));
      sb.append(lastChar);
      // The same limit as in read stops an unending record from filling memory.
      if (sb.length() >= myMaxCharCount) {
        throw new ReaderTask.BigRecordException();
      }
    }
    // A chunk that ends on the CR of a CRLF pair skips its LF, which would otherwise start the next
    // chunk as an empty record.
    if (last == '\r') {
      reader.mark(1);
      if (reader.read() != '\n') reader.reset();
    }
    return sb.toString();
  }

  private boolean isRecordSeparator(@NotNull String string) {
    String recordSeparator = myParser.getDataFormat().dataRecord.recordSeparator;
    return StringUtil.equals(string, recordSeparator);
  }
}
