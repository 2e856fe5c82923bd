/*
 * Builds the watcher dialog around a form panel and copies values between a TaskOptions object and
 * the form fields, in both directions. The constructor fills the file type combo with the
 * registered file types and sets up the scope combos and change listeners. It then calls reset to
 * load the options into the fields, and finally calls DialogWrapper's init. apply copies the
 * fields back and registers the options with the project only when the dialog was opened without
 * any. A no-files warning is recomputed on each file type or scope change by walking the project's
 * base folder.
 */
package com.intellij.plugins.watcher.config.ui;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import java.awt.Component;
import java.io.File;

/**
 * Shows the watcher form for a new watcher or for one of the project's watchers; on OK the fields go
 * back into the watcher, and a new one joins the project's watchers.
 */
public class NewWatcherDialog extends DialogWrapper {
  private final Project myProject;
  private final TaskOptions myOptions;
  private final boolean myNew;
  private final NewWatcherDialogPanel myForm;

  public NewWatcherDialog(@NotNull Project project, @Nullable TaskOptions options) {
    super(project);
    myProject = project;
    // myNew is true exactly when no options were passed. An edit changes the caller's object in
    // place, and apply uses this flag to decide whether to add the task to the project.
    myNew = options == null;
    myOptions = myNew ? new TaskOptions() : options;
    myForm = new NewWatcherDialogPanel(project);
    for (FileType type : FileTypeManager.getInstance().getRegisteredFileTypes()) {
      myForm.fileTypesCombo.addItem(type);
    }
    myForm.fileTypesCombo.setRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        // Shows each file type by its name; any other value keeps the default rendering.
        return super.getListCellRendererComponent(list, value instanceof FileType ? ((FileType)value).getName() : value, index, selected, focused);
      }
    });
    // Both scope combos start from the options' scope name. When the project is the default
    // project, apply reads the second combo instead of scopeCombo.
    myForm.scopeCombo.init(project, myOptions.getScopeName());
    myForm.scopeForDefaultProjectCombo.addItem(myOptions.getScopeName());
    // Any change of file type or scope recomputes the no-files warning.
    myForm.fileTypesCombo.addActionListener(e -> updateNoFilesWarning());
    myForm.scopeCombo.addActionListener(e -> updateNoFilesWarning());
    // reset runs after the combo holds every registered type, so the stored type name can be
    // matched to an item. init comes last because it builds the dialog, including
    // createCenterPanel.
    reset();
    setTitle(BackgroundTaskBundle.message(myNew ? "file.watcher.dialog.title.new" : "file.watcher.dialog.title.edit"));
    init();
  }

  @NotNull
  public NewWatcherDialogPanel getForm() {
    return myForm;
  }

  @Override
  protected JComponent createCenterPanel() {
    return myForm.panel;
  }

  private void reset() {
    myForm.nameField.setText(myOptions.getName());
    // Selects the registered type whose name equals the stored one; with no match the current
    // selection is left as it was.
    for (FileType type : FileTypeManager.getInstance().getRegisteredFileTypes()) {
      if (type.getName().equals(myOptions.getFileTypeName())) {
        myForm.fileTypesCombo.setSelectedItem(type);
      }
    }
    myForm.scopeCombo.setSelectedItem(myOptions.getScopeName());
    myForm.trackOnlyRootFilesCheckBox.setSelected(myOptions.isTrackOnlyRoot());
    myForm.programField.setText(myOptions.getProgram());
    myForm.argumentsField.setText(myOptions.getArguments());
    myForm.outputField.setText(myOptions.getOutput());
    myForm.workingDirField.setText(myOptions.getWorkingDir());
    myForm.envComponent.setEnvs(myOptions.getEnvs());
    myForm.envComponent.setPassParentEnvs(myOptions.isPassParentEnvs());
    myForm.immediateFileSynchronizationCheckBox.setSelected(myOptions.isImmediateSync());
    myForm.runOnExternalChangesCheckBox.setSelected(myOptions.isRunOnExternalChanges());
    // The checkbox is the inverse of the stored flag: checked means syntax errors are not checked.
    // apply inverts the value back.
    myForm.triggerWatcherRegardlessSyntaxErrorsCheckBox.setSelected(!myOptions.isCheckSyntaxErrors());
    myForm.outputFromStdout.setSelected(myOptions.isOutputFromStdout());
    myForm.behaviourComboBox.setSelectedItem(myOptions.getExitCodeBehavior());
    myForm.outputFilterField.setText(myOptions.getOutputFilters());
    // Refreshes the warning for the type that was just selected.
    updateNoFilesWarning();
  }

  /**
   * Copies the fields into the watcher; a new watcher is added to the project's watchers.
   */
  public void apply() {
    myOptions.setName(myForm.nameField.getText());
    // A null selection leaves the stored file type name untouched, and the same holds for the
    // scope below, so an empty combo never clears them.
    FileType type = (FileType)myForm.fileTypesCombo.getSelectedItem();
    if (type != null) {
      myOptions.setFileTypeName(type.getName());
    }
    // For the default project the scope comes from the separate combo, which this dialog fills
    // only with the scope the options had on opening.
    Object scope = (myProject.isDefault() ? myForm.scopeForDefaultProjectCombo : myForm.scopeCombo).getSelectedItem();
    if (scope != null) {
      myOptions.setScopeName(scope.toString());
    }
    myOptions.setTrackOnlyRoot(myForm.trackOnlyRootFilesCheckBox.isSelected());
    myOptions.setProgram(myForm.programField.getText());
    myOptions.setArguments(myForm.argumentsField.getText());
    myOptions.setOutput(myForm.outputField.getText());
    myOptions.setWorkingDir(myForm.workingDirField.getText());
    myOptions.setEnvs(myForm.envComponent.getEnvs());
    myOptions.setPassParentEnvs(myForm.envComponent.isPassParentEnvs());
    myOptions.setImmediateSync(myForm.immediateFileSynchronizationCheckBox.isSelected());
    myOptions.setRunOnExternalChanges(myForm.runOnExternalChangesCheckBox.isSelected());
    myOptions.setCheckSyntaxErrors(!myForm.triggerWatcherRegardlessSyntaxErrorsCheckBox.isSelected());
    myOptions.setOutputFromStdout(myForm.outputFromStdout.isSelected());
    // The cast holds because the form builds this combo from the ExitCodeBehavior constants.
    myOptions.setExitCodeBehavior((TaskOptions.ExitCodeBehavior)myForm.behaviourComboBox.getSelectedItem());
    myOptions.setOutputFilters(myForm.outputFilterField.getText());
    // Only a new watcher is added; an edited one is the caller's object and was already changed in
    // place above.
    if (myNew) {
      ProjectTasksOptions.getInstance(myProject).addTask(myOptions);
    }
  }

  /** The warning shows while no file of the chosen type lies in the project folder. */
  private void updateNoFilesWarning() {
    // With no type selected, found stays false and the warning shows.
    FileType type = (FileType)myForm.fileTypesCombo.getSelectedItem();
    // A one-element array lets the anonymous visitor set the flag, since locals it captures must
    // be effectively final.
    boolean[] found = {false};
    VirtualFile root = new VirtualFile(new File(myProject.getBasePath()));
    VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
      @Override
      public boolean visitFile(@NotNull VirtualFile file) {
        found[0] |= type != null && !file.isDirectory() && file.getFileType().getName().equals(type.getName());
        // The OR keeps the flag true after the first match. From then on each visited file returns
        // false, so the walk descends into no further folders.
        return !found[0];
      }
    });
    myForm.noSuchFilesInScopeErrorLabel.setVisible(!found[0]);
  }
}
