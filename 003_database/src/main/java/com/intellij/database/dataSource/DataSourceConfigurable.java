/*
 * A dialog that edits one LocalDataSource, with a database info label above the options panel and
 * an error label below it. The options panel is built before init(), because DialogWrapper.init
 * calls createCenterPanel, which places it. OK saves the panel into the data source before the
 * dialog closes, and close then disposes the dialog. getTempDataSourceForConnection and createKey
 * let other code connect with a copy and tell whether its loaded schemas still apply.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings dialog of a data source, with its options tab. OK saves the options into the data
 * source.
 */
public class DataSourceConfigurable extends DialogWrapper implements Disposable {
  private final Project myProject;
  private final LocalDataSource myDataSource;
  private final JLabel myDatabaseInfo = new JLabel();
  private final JLabel myError = new JLabel();
  private final DataSourceOptionsPanel myOptionsPanel;

  public DataSourceConfigurable(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    super(project);
    myProject = project;
    myDataSource = dataSource;
    setTitle("Data Source " + dataSource.getName());
    // Has to come before init(), which builds the center panel from it.
    myOptionsPanel = new DataSourceOptionsPanel(this);
    init();
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  /**
   * The data source as the dialog's settings describe it, to connect with before they are saved.
   */
  @NotNull
  public LocalDataSource getTempDataSourceForConnection() {
    // Only name, driver, URL, user and password are copied, so the copy starts with default
    // pattern, scopes and loading options.
    return new LocalDataSource(myDataSource.getName(), myDataSource.getDriverClass(), myDataSource.getUrl(), myDataSource.getUsername(),
                               myDataSource.getPassword());
  }

  /**
   * What a connection depends on: loaded schemas stay valid while it is unchanged.
   */
  @NotNull
  public Object createKey(@NotNull LocalDataSource dataSource) {
    // Two sources with the same driver, URL and user give equal lists, so a changed password alone
    // leaves the key equal.
    return Arrays.asList(dataSource.getDriverClass(), dataSource.getUrl(), dataSource.getUsername());
  }

  @NotNull
  public String getNameValue() {
    return myDataSource.getName();
  }

  @NotNull
  public String getUserName() {
    // String.valueOf turns a null username into the text "null".
    return String.valueOf(myDataSource.getUsername());
  }

  public void updateDatabaseInfo(@NotNull LocalDataSource dataSource) {
    // A name or version not yet known is shown as "null".
    myDatabaseInfo.setText(dataSource.getDatabaseProductName() + " " + dataSource.getDatabaseProductVersion());
  }

  /**
   * Shows the message of a notification id; null clears it.
   */
  public void showErrorNotification(@Nullable String message, @NotNull String id) {
    // id is not used; a new message replaces the one shown before.
    myError.setText(message == null ? "" : message);
  }

  @NotNull
  public DataSourceOptionsPanel getOptionsPanel() {
    return myOptionsPanel;
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myDatabaseInfo, BorderLayout.NORTH);
    panel.add(myOptionsPanel.getComponent(), BorderLayout.CENTER);
    panel.add(myError, BorderLayout.SOUTH);
    return panel;
  }

  @Override
  protected void doOKAction() {
    // Saved before super.doOKAction closes the dialog.
    myOptionsPanel.saveData(myDataSource);
    super.doOKAction();
  }

  @Override
  public void close(int exitCode) {
    super.close(exitCode);
    // Disposer.dispose also disposes anything registered with this dialog as its parent.
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {
  }

  /**
   * Opens the settings of the data source selected in the database tree.
   */
  public static class OpenAction extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement[] elements = e.getData(DatabaseDataKeys.DATABASE_ELEMENTS);
      Project project = e.getProject();
      if (project == null || elements == null || elements.length != 1) return;
      // The cast assumes the delegate is a LocalDataSource; any other delegate throws
      // ClassCastException.
      new DataSourceConfigurable(project, (LocalDataSource)elements[0].getDataSource().getDelegate()).show();
    }
  }
}
