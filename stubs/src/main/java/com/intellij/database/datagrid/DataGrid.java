// Stand-in for the host IDE's API.
package com.intellij.database.datagrid;

import com.intellij.database.run.ui.DataAccessType;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import java.util.*;

/** A table of result rows. */
public class DataGrid {
  private final JTable myTable = new JTable();
  private final JScrollPane myComponent = new JScrollPane(myTable);
  private List<DataConsumer.Column> myColumns = new ArrayList<>();
  private List<DataConsumer.Row> myRows = new ArrayList<>();

  public void setData(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows) {
    myColumns = columns;
    myRows = rows;
    DefaultTableModel model = new DefaultTableModel(0, 0);
    for (DataConsumer.Column column : columns) model.addColumn(column.name);
    for (DataConsumer.Row row : rows) {
      Object[] values = new Object[columns.size()];
      for (int i = 0; i < values.length; i++) values[i] = columns.get(i).getValue(row);
      model.addRow(values);
    }
    myTable.setModel(model);
  }

  @NotNull
  public List<DataConsumer.Column> getVisibleColumns() {
    return myColumns;
  }

  @NotNull
  public List<DataConsumer.Row> getVisibleRows() {
    return myRows;
  }

  /** The grid's data; one model here, whatever the access type. */
  @NotNull
  public DataGrid getDataModel(@NotNull DataAccessType type) {
    return this;
  }

  @NotNull
  public List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }
}
