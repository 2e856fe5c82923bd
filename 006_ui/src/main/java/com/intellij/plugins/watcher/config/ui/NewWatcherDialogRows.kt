/*
 * Extension functions on a UI DSL Row; each one places a single component in the row and stores it
 * in a field of the form, where NewWatcherDialog later reads and writes it. Text, path and
 * environment components stretch across the row with AlignX.FILL, but the exit code behaviour
 * combo does not. A checkbox configurer sets the tooltip for the root-files option. A listener
 * stores the Advanced section's open state in the application-level PropertiesComponent.
 */
package com.intellij.plugins.watcher.config.ui

import com.intellij.execution.configuration.EnvironmentVariablesComponent
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.plugins.watcher.BackgroundTaskBundle.message
import com.intellij.plugins.watcher.model.TaskOptions
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Row
import javax.swing.JCheckBox

// The rows of the watcher form that hold one field each; every helper assigns the form's field.

fun Row.nameRow(form: NewWatcherDialogPanel) {
  // The form field stays unset until this row is built, so the form must build its rows before the
  // dialog's reset reads the fields.
  form.nameField = cell(JBTextField()).align(AlignX.FILL).component
}

fun Row.programRow(form: NewWatcherDialogPanel) {
  form.programField = cell(TextFieldWithBrowseButton()).align(AlignX.FILL).component
}

fun Row.argumentsRow(form: NewWatcherDialogPanel) {
  form.argumentsField = cell(RawCommandLineEditor()).align(AlignX.FILL).component
}

fun Row.outputRow(form: NewWatcherDialogPanel) {
  form.outputField = cell(TextFieldWithBrowseButton()).align(AlignX.FILL).component
}

fun Row.workingDirRow(form: NewWatcherDialogPanel) {
  form.workingDirField = cell(TextFieldWithBrowseButton()).align(AlignX.FILL).component
}

fun Row.envRow(form: NewWatcherDialogPanel) {
  form.envComponent = cell(EnvironmentVariablesComponent()).align(AlignX.FILL).component
}

fun Row.showConsoleRow(form: NewWatcherDialogPanel) {
  // Offers every ExitCodeBehavior constant in declaration order, which is why apply can cast the
  // selected item to that enum.
  form.behaviourComboBox = comboBox(TaskOptions.ExitCodeBehavior.values().toList()).component
}

fun Row.outputFiltersRow(form: NewWatcherDialogPanel) {
  form.outputFilterField = cell(ExpandableTextField()).align(AlignX.FILL).component
}

/**
 * Applied to the track-only-root checkbox; it only sets the tooltip text, taken from the bundle.
 */
val trackOnlyRootFilesConfigurer: JCheckBox.() -> Unit = {
  toolTipText = message("file.watcher.dialog.tooltip.track.only.root.files")
}

/** Remembers whether the Advanced section is open, for the next time the form is shown. */
val advancedExpandedListener: (Boolean) -> Unit = { expanded ->
  PropertiesComponent.getInstance().setValue("NewWatcherDialog.advanced.open", expanded)
}
