/*
 * Runs the watcher dialog end to end. It starts the application and opens a temporary folder as a
 * project. It then fills in a new watcher through the form and checks that changing a.txt makes
 * the watcher write a.out with the same text. It also checks the form's defaults, and that the
 * Advanced section's open state carries over to the next dialog. Finally it checks that reopening
 * the saved watcher shows its values and edits it in place.
 */
package com.intellij.plugins.watcher.config.ui;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.idea.Launcher;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.AbstractButton;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NewWatcherDialogTest {
  @TempDir
  Path myDir;

  /**
   * A component counts as shown only if it and every ancestor are visible, so a field inside a
   * collapsed section counts as hidden.
   */
  private static boolean shown(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (!c.isVisible()) return false;
    }
    return true;
  }

  /**
   * Depth-first search for the first button whose text matches exactly, or null.
   */
  private static AbstractButton findButton(Component root, String text) {
    if (root instanceof AbstractButton && text.equals(((AbstractButton)root).getText())) return (AbstractButton)root;
    if (root instanceof Container) {
      for (Component child : ((Container)root).getComponents()) {
        AbstractButton found = findButton(child, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void taskEnteredInFormIsTheOneThatRuns() throws Exception {
    // First checks that the action id is registered to the new-watcher action.
    assertInstanceOf(NewWatcherAction.class, PluginRegistry.getInstance().getAction("FileWatcher.New"));
    Files.writeString(myDir.resolve("a.txt"), "one");
    Launcher.startApplication();
    Project project = Launcher.openProject(myDir.toFile());
    LocalFileSystem.getInstance().addRootToWatch(project.getBasePath(), true);
    // Starting with the Advanced section closed makes the hidden-checkbox check below hold,
    // whatever an earlier run stored.
    PropertiesComponent.getInstance().setValue("NewWatcherDialog.advanced.open", false);

    NewWatcherDialog dialog = new NewWatcherDialog(project, null);
    NewWatcherDialogPanel form = dialog.getForm();
    // Plain text and Project Files are the expected defaults; a.txt is plain text, so the no-files
    // warning stays hidden.
    assertEquals("PLAIN_TEXT", form.getFileTypesCombo().getItemAt(form.getFileTypesCombo().getSelectedIndex()).getName());
    assertEquals("Project Files", form.scopeCombo.getSelectedScopeName());
    assertFalse(form.getNoSuchFilesInScopeErrorLabel().isVisible());
    assertFalse(shown(form.getImmediateFileSynchronizationCheckBox()));
    // Opening the section stores true, so a dialog built afterwards shows the immediate-sync
    // checkbox from the start.
    findButton(form.panel, "Advanced Options").doClick();
    assertTrue(PropertiesComponent.getInstance().getBoolean("NewWatcherDialog.advanced.open", false));
    assertTrue(shown(new NewWatcherDialog(project, null).getForm().getImmediateFileSynchronizationCheckBox()));

    form.getNameField().setText("copy");
    form.getProgramField().setText("cp");
    // The test relies on the macros expanding to the changed file's name and to its name without
    // extension, so cp copies a.txt to a.out.
    form.getArgumentsField().setText("$FileName$ $FileNameWithoutExtension$.out");
    form.getOutputField().setText("$FileNameWithoutExtension$.out");
    dialog.apply();
    List<TaskOptions> tasks = ProjectTasksOptions.getInstance(project).getTasks();
    assertEquals(1, tasks.size());

    Files.writeString(myDir.resolve("a.txt"), "changed");
    // A synchronous refresh makes the virtual file system pick up the new content before the test
    // waits for the output.
    LocalFileSystem.getInstance().refresh(false);
    // Polls up to 100 times at 100 ms, about ten seconds, for the output file to appear.
    for (int i = 0; i < 100 && !Files.exists(myDir.resolve("a.out")); i++) Thread.sleep(100);
    assertEquals("changed", Files.readString(myDir.resolve("a.out")));

    // Passing the stored task opens it for editing; the single name afterwards shows the rename
    // changed it without adding a second task.
    NewWatcherDialog edit = new NewWatcherDialog(project, tasks.get(0));
    assertEquals("cp", edit.getForm().getProgramField().getText());
    edit.getForm().getNameField().setText("renamed");
    edit.apply();
    assertEquals(List.of("renamed"), tasks.stream().map(TaskOptions::getName).toList());
  }
}
