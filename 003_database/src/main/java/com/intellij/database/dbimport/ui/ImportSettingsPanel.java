/*
 * Swing panel of import options stacked vertically. It holds a check box that enables a file-path
 * field with a browse button for error records, an insert-as-null box, and a lock-table box that
 * is shown only when the context's table is created and its manager supports fast mode.
 * ImportSettings supplies the starting states. The getters read the live controls, so the error
 * path is reported only while its field is enabled.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dbimport.ImportSettings;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.roots.ui.componentsList.layout.VerticalStackLayout;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SystemProperties;
import com.intellij.util.ui.JBUI;

import java.awt.event.ItemEvent;
import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportSettingsPanel extends JPanel {
  /**
   * Separates the time parts with underscores instead of colons, so the timestamp can go into a
   * file name.
   */
  private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH_mm_ss");

  private static final String HANDLE_ERROR_TEXT = "Write error records to file";
  private static final String INSERT_AS_NULL = "Insert inconvertible values as null";
  private static final String LOCK_TABLE_TEXT = String.format("Disable %s and triggers, lock table (may be faster)",
                                                             StringUtil.pluralize("index"));
  /**
   * Scaled through JBUI so the gaps keep their visual size on HiDPI screens.
   */
  private static final int STRUT_HEIGHT = JBUI.scale(5);

  private final JCheckBox myHandleErrorCheckBox = new JBCheckBox(HANDLE_ERROR_TEXT);
  private final JCheckBox myLockTableCheckBox = new JBCheckBox(LOCK_TABLE_TEXT);
  private final JCheckBox myInsertAsNullCheckBox = new JBCheckBox(INSERT_AS_NULL);
  private final TextFieldWithBrowseButton myErrorOutput = new TextFieldWithBrowseButton();


  private final String myTableName;

  public ImportSettingsPanel(@NotNull String tableName, @NotNull ImportAction.ImportEditorContext context) {
    super(new VerticalStackLayout());

    myTableName = tableName;
    // Visibility must be set before configureComponents runs, because that method reads isVisible
    // to decide the lock-table selection.
    myLockTableCheckBox.setVisible(context.getType().isTableCreated() && context.getManager().isSupportFastMode());

    configureComponents();
    addComponents();
  }

  public @Nullable String getErrorOutputFilePath() {
    // A null result means no error file should be written, because the field is enabled only while
    // the error check box is selected.
    return myErrorOutput.isEnabled() ? myErrorOutput.getText() : null;
  }

  public boolean isLockTable() {
    return myLockTableCheckBox.isSelected();
  }

  public boolean isInsertAsNull() {
    return myInsertAsNullCheckBox.isSelected();
  }

  private void addComponents() {
    add(Box.createVerticalStrut(STRUT_HEIGHT));
    add(myHandleErrorCheckBox);
    add(myErrorOutput);
    add(Box.createVerticalStrut(STRUT_HEIGHT));
    add(myInsertAsNullCheckBox);
    add(Box.createVerticalStrut(STRUT_HEIGHT));
    add(myLockTableCheckBox);
  }

  private void configureComponents() {
    boolean writeErrors = ImportSettings.getWriteErrors();
    String directory = ImportSettings.getErrorDirectory();

    myErrorOutput.setEnabled(writeErrors);
    // The saved error directory is used if present, otherwise the user home directory. For
    // example, a home directory /home/u and table orders give /home/u/orders_ followed by the
    // current timestamp and .txt.
    myErrorOutput.setText(getDefaultText(ObjectUtils.chooseNotNull(directory, SystemProperties.getUserHome())));
    // The descriptor's first flag allows files only, one at a time, so the chosen path replaces
    // the whole default file name.
    myErrorOutput.addBrowseFolderListener(new TextBrowseFolderListener(new FileChooserDescriptor(true, false, false, false, false, false)) {
      @Override
      protected void onFileChosen(@NotNull VirtualFile chosenFile) {
        myErrorOutput.setText(chosenFile.getPath());
      }
    });

    myHandleErrorCheckBox.setSelected(writeErrors);
    // A hidden box is never selected, so isLockTable stays false when fast mode is not
    // offered.
    myLockTableCheckBox.setSelected(myLockTableCheckBox.isVisible() && ImportSettings.getLockTable());
    myInsertAsNullCheckBox.setSelected(ImportSettings.getInsertAsNull());
    // Keeps the path field's enabled state in step with the check box, which
    // getErrorOutputFilePath depends on.
    myHandleErrorCheckBox.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        myErrorOutput.setEnabled(true);
      }
      else if (e.getStateChange() == ItemEvent.DESELECTED) {
        myErrorOutput.setEnabled(false);
      }
    });
  }

  private @NotNull String getDefaultText(@NotNull String directory) {
    // The timestamp is taken from the local clock when the panel is built, so two panels for the
    // same table made in different seconds suggest different files.
    return directory + File.separator + myTableName + "_" + DATE_FORMAT.format(LocalDateTime.now()) + ".txt";
  }
}
