package com.intellij.plugins.watcher.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the names of the file watchers whose suggestions the user suppressed; its options panel
 * lists them.
 */
public class TaskInspection extends LocalInspectionTool {
  private final List<String> mySuppressedTasks = new ArrayList<>();

  @NotNull
  public List<String> getSuppressedTasks() {
    return mySuppressedTasks;
  }

  @Override
  public JComponent createOptionsPanel() {
    return new SuppressedTasksPanel(this);
  }
}
