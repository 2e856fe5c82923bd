// Stand-in for the host IDE's API.
package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.*;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.List;

/** Shows the start of a CSV text as a table, read with the chosen format. */
public class TableCsvFormatPreview {
  private final String myText;
  private final DataGrid myGrid = new DataGrid();

  public TableCsvFormatPreview(@NotNull String text) {
    myText = text;
  }

  public void setFormat(@NotNull CsvFormat format) {
    CsvDocumentDataHookUp.CsvMarkup markup = new CsvFormatParser(format).parse(myText);
    myGrid.setData(markup == null ? List.of() : markup.columns, markup == null ? List.of() : markup.rows);
  }

  @NotNull
  public DataGrid getGrid() {
    return myGrid;
  }

  @NotNull
  public JComponent getComponent() {
    return myGrid.getComponent();
  }
}
