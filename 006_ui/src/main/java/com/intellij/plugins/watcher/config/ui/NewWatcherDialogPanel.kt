/*
 * Builds the form of a file watcher dialog with the Kotlin UI DSL. The whole layout is built once,
 * when the instance is constructed, by the initializer of `panel`. Each DSL call returns a cell,
 * and the code keeps that cell's Swing component in a public field so callers can read and write
 * the inputs later. The rows for name, program, arguments, output, working directory, environment,
 * console and filters are built by helpers that get this instance. The Advanced options group
 * reopens in the expanded state that was last stored under a `PropertiesComponent` key.
 */
package com.intellij.plugins.watcher.config.ui

import com.intellij.execution.configuration.EnvironmentVariablesComponent
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ide.util.scopeChooser.ScopeChooserCombo
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.plugins.watcher.BackgroundTaskBundle.message
import com.intellij.plugins.watcher.model.TaskOptions
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel

import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JLabel

import kotlin.jvm.JvmField

class NewWatcherDialogPanel(val project: Project) {

    lateinit var nameField: JBTextField
    lateinit var fileTypesCombo: JComboBox<FileType>
    /**
     * These two combos are created eagerly and declared before `panel`, so they already exist when
     * the panel initializer runs and picks one of them. Only one of them is placed in the layout.
     */
    @JvmField
    val scopeCombo = ScopeChooserCombo()
    @JvmField
    val scopeForDefaultProjectCombo = ComboBox<String>()
    lateinit var noSuchFilesInScopeErrorLabel: JLabel
    lateinit var trackOnlyRootFilesCheckBox: JCheckBox
    lateinit var programField: TextFieldWithBrowseButton
    lateinit var argumentsField: RawCommandLineEditor
    lateinit var outputField: TextFieldWithBrowseButton
    lateinit var workingDirField: TextFieldWithBrowseButton
    lateinit var envComponent: EnvironmentVariablesComponent
    lateinit var immediateFileSynchronizationCheckBox: JCheckBox
    lateinit var runOnExternalChangesCheckBox: JCheckBox
    lateinit var triggerWatcherRegardlessSyntaxErrorsCheckBox: JCheckBox
    lateinit var outputFromStdout: JCheckBox
    lateinit var behaviourComboBox: JComboBox<TaskOptions.ExitCodeBehavior>
    lateinit var outputFilterField: ExpandableTextField

    @JvmField
    val panel: DialogPanel = panel {
      row(message("file.watcher.dialog.label.name")) { nameRow(this@NewWatcherDialogPanel) }
      group(message("file.watcher.dialog.title.files.to.watch")) {
        row(message("file.watcher.dialog.label.file.type")) {
          // The combo starts with no items, and nothing in this class adds any.
          fileTypesCombo = comboBox(emptyList<FileType>()).align(AlignX.FILL).resizableColumn().component
          trackOnlyRootFilesCheckBox = checkBox(message("file.watcher.dialog.label.track.only.root.files")).applyToComponent(trackOnlyRootFilesConfigurer).component
        }.layout(RowLayout.PARENT_GRID)

        row(message("file.watcher.dialog.label.scope")) {
          // The default project gets the plain string combo instead of the scope chooser. For
          // example, when `project.isDefault` is true, `scopeForDefaultProjectCombo` is shown and
          // `scopeCombo` stays out of the layout.
          cell(if (project.isDefault) scopeForDefaultProjectCombo else scopeCombo).align(AlignX.FILL)
          // The warning label is always added to the row. This class never changes its visibility.
          noSuchFilesInScopeErrorLabel = label(message("file.watcher.dialog.warning.label.no.such.files.in.scope"))
            .align(AlignX.CENTER).component
        }.layout(RowLayout.PARENT_GRID)
      }

      group(message("file.watcher.dialog.title.tool.to.run.on.changes")) {
        row(message("file.watcher.dialog.label.program")) { programRow(this@NewWatcherDialogPanel) }
        row(message("file.watcher.dialog.label.arguments")) { argumentsRow(this@NewWatcherDialogPanel) }
        row(message("file.watcher.dialog.label.output.paths.to.refresh")) { outputRow(this@NewWatcherDialogPanel) }
        row(message("file.watcher.dialog.label.working.directory")) { workingDirRow(this@NewWatcherDialogPanel) }
        row(message("file.watcher.dialog.label.environment.variables")) { envRow(this@NewWatcherDialogPanel) }
      }
      collapsibleGroup(message("file.watcher.dialog.separator.advanced.options")) {

        row {
          immediateFileSynchronizationCheckBox = checkBox(message("file.watcher.dialog.label.immediate.synchronization")).component
        }

        row {
          runOnExternalChangesCheckBox = checkBox(message("file.watcher.dialog.label.run.on.external.changes")).component
        }

        row {
          triggerWatcherRegardlessSyntaxErrorsCheckBox = checkBox(message("file.watcher.dialog.label.run.regardless.of.syntax.errors")).component
        }

        row {
          outputFromStdout = checkBox(message("file.watcher.dialog.label.create.output.file.from.stdout")).component
        }
        row(message("file.watcher.dialog.label.show.console")) {
          showConsoleRow(this@NewWatcherDialogPanel)
        }
        row(message("file.watcher.dialog.label.output.filters")) {
          outputFiltersRow(this@NewWatcherDialogPanel)
        }
      }.apply {
        // Restore the last expanded state of the advanced section
        expanded = PropertiesComponent.getInstance().getBoolean("NewWatcherDialog.advanced.open", false)
        // The listener is added after `expanded` is restored. Setting the stored state therefore
        // cannot notify it.
        addExpandedListener(advancedExpandedListener)
      }
    }
}
