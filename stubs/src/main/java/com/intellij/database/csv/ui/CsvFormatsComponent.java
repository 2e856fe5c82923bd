// Stand-in for the host IDE's API.
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import org.jetbrains.annotations.*;

import javax.swing.*;
import java.awt.Component;
import java.util.List;
import java.util.function.Consumer;

/** The list of CSV formats to choose from. */
public class CsvFormatsComponent {
  private final JList<CsvFormat> myList;

  public CsvFormatsComponent(@NotNull List<CsvFormat> formats, @NotNull Consumer<CsvFormat> onSelected) {
    myList = new JList<>(formats.toArray(new CsvFormat[0]));
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, ((CsvFormat)value).name, index, selected, focus);
      }
    });
    myList.addListSelectionListener(e -> {
      if (myList.getSelectedValue() != null) onSelected.accept(myList.getSelectedValue());
    });
  }

  public void setSelectedFormat(@NotNull CsvFormat format) {
    myList.setSelectedValue(format, true);
  }

  @Nullable
  public CsvFormat getSelectedFormat() {
    return myList.getSelectedValue();
  }

  @NotNull
  public JComponent getComponent() {
    return myList;
  }
}
