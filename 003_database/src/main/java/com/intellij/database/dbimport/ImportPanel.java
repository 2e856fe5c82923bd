/*
 * Lays out the import UI and turns its current state into an ImportInfo. The panel stays empty
 * until the wrapper reports an editor. onEditorChanged then rebuilds it: the format list sits on
 * the left, the table editor above a tabbed data and DDL preview, the import settings below, and
 * the error area at the bottom. getInfo gathers the selected format, edited table, column mapping
 * and settings options, and opens the error file writer that the ImportInfo carries onward.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.ui.preview.TableCsvFormatPreview;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ui.ImportSettingsPanel;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.ui.ErrorNotificationWrapperPanel;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ImportPanel extends JPanel {
  private final ImportTableEditorWrapper myWrapper;
  private final ImportSettingsPanel myImportSettingsPanel;
  private final ImportAction.ImportEditorContext myContext;
  private final ImportAction.ImportType myType;
  private final DdlPreview myDdlPreview;
  private final ErrorNotificationWrapperPanel myErrorPanel;
  /**
   * Null until the first editor arrives, then replaced by a new pane on every editor change.
   */
  private TabbedPaneWrapper myPane;

  ImportPanel(@NotNull ImportTableEditorWrapper wrapper,
              @NotNull ImportAction.ImportEditorContext context) {
    super(new BorderLayout());
    myWrapper = wrapper;
    myErrorPanel = new ErrorNotificationWrapperPanel();
    myDdlPreview = wrapper.getDdlPreview();
    myType = context.getType();
    myImportSettingsPanel = new ImportSettingsPanel(myWrapper.getTableName(), context);
    myContext = context;
    // Layout happens only in this callback, so the constructor adds no components.
    wrapper.addEditorListener(this::onEditorChanged);
  }

  @NotNull
  ImportInfo getInfo() throws IOException {
    TableCsvFormatPreview preview = myContext.getPreview();
    DataGrid grid = preview.getGrid();
    // A null path means no error file, so ImportInfo then receives null for both the path and the
    // writer.
    String errorFilePath = sanitize(myImportSettingsPanel.getErrorOutputFilePath());
    DatabaseTableEditor editor = ObjectUtils.assertNotNull(myWrapper.getEditor());
    // Source columns come from the preview grid's database data model. The mapping keys are copied
    // in the LinkedHashMap's insertion order.
    List<DataConsumer.Column> columns = grid.getDataModel(DataAccessType.DATABASE_DATA).getColumns();
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping = myWrapper.getMapping();
    return new ImportInfo(ObjectUtils.assertNotNull(myContext.getFormats().getSelectedFormat()),
                          editor.getTableModel().getObject(),
                          ContainerUtil.newArrayList(mapping.keySet()),
                          columns,
                          mapping,
                          myContext.getName(),
                          myType,
                          myContext,
                          errorFilePath,
                          errorFilePath == null ? null : new FileWriter(errorFilePath),
                          myImportSettingsPanel.isLockTable(),
                          myImportSettingsPanel.isInsertAsNull());
  }

  void onEditorChanged(@NotNull DatabaseTableEditor newEditor) {
    // Every child is dropped and re-added, because the editor component in the split changes.
    removeAll();

    // Read before the tabs' components move to the new pane, which takes them from the old one.
    int oldIndex = myPane == null ? 0 : myPane.getSelectedIndex();
    myPane = new TabbedPaneWrapper(newEditor);
    // The tab positions are fixed at 0 and 1, so the restored index selects the same kind of tab
    // as before.
    myPane.insertTab("Data preview", null, myContext.getPreview().getComponent(), null, 0);
    myPane.insertTab("DDL preview", null, myDdlPreview.getComponent(), null, 1);
    myPane.setSelectedIndex(oldIndex);
    JComponent paneComponent = myPane.getComponent();
    paneComponent.setBorder(IdeBorderFactory.createEmptyBorder(1));

    // true gives a vertical split, with the editor on top and the previews below.
    JBSplitter splitter = new OnePixelSplitter(true);
    splitter.setFirstComponent(newEditor.getComponent());
    splitter.setSecondComponent(paneComponent);

    JPanel right = new JPanel(new BorderLayout());
    right.add(splitter, BorderLayout.CENTER);
    right.add(myImportSettingsPanel, BorderLayout.SOUTH);

    add(myContext.getFormats().getComponent(), BorderLayout.WEST);
    add(right, BorderLayout.CENTER);
    add(myErrorPanel, BorderLayout.SOUTH);
    // The children of a container that may already be shown were swapped, so layout and painting
    // must be redone.
    revalidate();
    repaint();
  }

  public void reportError(@NotNull Throwable t) {
    myErrorPanel.reportError(t);
  }

  /**
   * Only the file name and extension are sanitised; the directory part is kept as given and joined
   * with the platform separator. For example, "/tmp/out.log" is rebuilt from "/tmp", "out" and
   * "log". A bare name stays relative. A name without an extension gets no trailing dot.
   */
  private static @Nullable String sanitize(@Nullable String path) {
    if (path == null) return null;
    String parent = PathUtil.getParentPath(path);
    String fileName = PathUtil.getFileName(path);
    String extension = FileUtilRt.getExtension(fileName);
    String nameWithoutExtension = FileUtil.getNameWithoutExtension(fileName);
    return (parent.isEmpty() ? "" : parent + File.separator) + FileUtil.sanitizeFileName(nameWithoutExtension) + (StringUtil.isEmpty(extension) ? "" : "." + FileUtil.sanitizeFileName(extension));
  }
}
