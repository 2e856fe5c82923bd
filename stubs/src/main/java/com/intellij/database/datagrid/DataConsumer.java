// Stand-in for the host IDE's API.
package com.intellij.database.datagrid;

import org.jetbrains.annotations.*;

public interface DataConsumer {
  class Row {
    public final int rowNum;
    public final Object[] values;

    public Row(int rowNum, @NotNull Object[] values) {
      this.rowNum = rowNum;
      this.values = values;
    }
  }

  class Column implements AutoValueDescriptor {
    public final int columnNumber;
    public final String name;

    public Column(int columnNumber, @NotNull String name) {
      this.columnNumber = columnNumber;
      this.name = name;
    }

    @NotNull
    @Override
    public String getName() {
      return name;
    }

    @Nullable
    public Object getValue(@NotNull Row row) {
      return columnNumber < row.values.length ? row.values[columnNumber] : null;
    }
  }
}
