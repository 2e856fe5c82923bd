/*
 * A Swing editor for an import's target table: a name field above a table with one row per source
 * column. Both edit the DeTable and the shared mapping in place and call the onChange callback
 * after each change, which the wrapper uses to rebuild the DDL preview. With editable off, neither
 * the name nor any cell can be changed, so the view only shows the mapping.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.editors.DatabaseTableEditor;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the target table of an import: its name and, per source column, the target column and its
 * type. A new table's columns are renamed and retyped here; an existing table's are shown as mapped.
 */
public class ImportDatabaseTableEditor<T extends DeTable> extends DatabaseTableEditor {
  private final T myTable;
  private final JTextField myName;
  private final ColumnsEditor myColumnsEditor;
  private final JPanel myComponent = new JPanel(new BorderLayout());

  public ImportDatabaseTableEditor(@NotNull T table,
                                   @NotNull LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping,
                                   boolean editable,
                                   @NotNull Runnable onChange) {
    myTable = table;
    myName = new JTextField(table.name);
    myName.setEditable(editable);
    // Insert and remove both go to changedUpdate, so every keystroke copies the whole text into
    // the table name.
    myName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        myTable.name = myName.getText();
        onChange.run();
      }
    });
    myColumnsEditor = new ColumnsEditor(mapping, editable, onChange);
    myComponent.add(myName, BorderLayout.NORTH);
    myComponent.add(new JScrollPane(myColumnsEditor.getComponent()), BorderLayout.CENTER);
  }

  @NotNull
  public T getTable() {
    return myTable;
  }

  @NotNull
  @Override
  public T getTableModel() {
    return myTable;
  }

  @NotNull
  public ColumnsEditor getColumnsEditor() {
    return myColumnsEditor;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myName;
  }

  /**
   * One row per source column: its name, the target column and the type. Clearing the target column
   * of a new table removes that column.
   */
  public class ColumnsEditor {
    private final LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> myMapping;
    private final JTable myColumns;

    ColumnsEditor(@NotNull LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping, boolean editable, @NotNull Runnable onChange) {
      myMapping = mapping;
      DefaultTableModel model = new DefaultTableModel(new Object[]{"Source", "Column", "Type"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
          // The Source column is never editable; target names and types are editable only when
          // editable is on.
          return editable && column > 0;
        }
      };
      for (Map.Entry<AutoValueDescriptor, ColumnDescriptor> e : mapping.entrySet()) {
        ColumnDescriptor target = e.getValue();
        // Rows are added in the mapping's order, and unmapped sources show blank cells.
        model.addRow(new Object[]{e.getKey().getName(), target == null ? "" : target.getName(), target == null ? "" : target.getTypeName()});
      }
      // Registered after the rows are added, so filling the model does not trigger it.
      model.addTableModelListener(e -> {
        int row = e.getFirstRow();
        // Skips events that have no single data row, such as header changes, where the row is -1.
        if (row < 0 || row >= model.getRowCount()) return;
        // Finds the row's source by its position in the key set, which stays correct only while
        // rows are neither added nor removed.
        AutoValueDescriptor source = (AutoValueDescriptor)myMapping.keySet().toArray()[row];
        // The cast expects mapped targets to be DeColumn objects of myTable; a row that is already
        // unmapped ignores edits.
        DeColumn column = (DeColumn)myMapping.get(source);
        if (column == null) return;
        String name = String.valueOf(model.getValueAt(row, 1));
        if (name.isEmpty()) {
          // An empty name drops the column from the table and unmaps the source, so later edits to
          // that row are ignored, although the row stays visible.
          myTable.columns.remove(column);
          myMapping.put(source, null);
        }
        else {
          column.name = name;
          // Any edit to the row copies both the name and the type.
          column.type = String.valueOf(model.getValueAt(row, 2));
        }
        onChange.run();
      });
      myColumns = new JTable(model);
    }

    @NotNull
    public LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> getMapping() {
      return myMapping;
    }

    @NotNull
    public JTable getComponent() {
      return myColumns;
    }
  }
}
