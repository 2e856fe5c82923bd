/*
 * Shapes the TypeScript tool window: its actions, its console output and the empty-state text of
 * the current-file error panel. The console keeps service error output, shown as normal output,
 * and shows normal output only when queue debug logging is on, cut to 1000 characters. A toggle in
 * the current-errors panel stores the show-all-project-errors setting. Changing it restarts the
 * daemon analyzer and refreshes the empty-state text. That text links back to the same toggle
 * through the shared showErrors field. setName and updateCurrentErrorsEmptyText must run on the
 * dispatch thread.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileAllAction;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileCurrentAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.StatusText;

import icons.JavaScriptLanguageIcons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TypeScriptLanguageServiceToolWindowManager extends JSLanguageServiceToolWindowManager {

  /**
   * Used for the console's scope and to check whether the project is open before printing.
   */
  private final Project myProject;
  /**
   * Shared with the toggle and the empty-text logic, so a change through either one is seen by the
   * other.
   */
  private final TypeScriptCompilerSettings mySettings;

  TypeScriptLanguageServiceToolWindowManager(Project project,
                                             TypeScriptCompileCurrentAction compileCurrentAction,
                                             AnAction restartCompilerAction,
                                             TypeScriptCompilerSettings settings) {
    // A new compile-all action is created for each manager, while the compile-current and restart
    // actions come from the caller.
    super(project, "TypeScript", "reference.tool.windows.typescript",
          JavaScriptLanguageIcons.Typescript.TypeScript_Compiler,
          compileCurrentAction, new TypeScriptCompileAllAction(), restartCompilerAction);
    myProject = project;
    mySettings = settings;
  }

  @Override
  @NotNull
  protected ConsoleViewImpl createConsole() {
    return new ConsoleViewImpl(myProject, GlobalSearchScope.allScope(myProject), true, false) {
      @Override
      public void print(@NotNull String s, @NotNull ConsoleViewContentType contentType) {
        // Output arriving after the project is closed or disposed is dropped.
        if (myProject.isOpen() && !myProject.isDisposed()) {
          if (contentType == ConsoleViewContentType.ERROR_OUTPUT) {
            // Error output is shown with normal styling instead of error styling.
            super.print(s, ConsoleViewContentType.NORMAL_OUTPUT);
          }
          else if (contentType == ConsoleViewContentType.NORMAL_OUTPUT) {
            // Normal output is shown only when debug logging is on, and content types other than
            // error and normal output are never printed.
            if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
              // For example, a 1500-character string keeps its first 1000 characters, followed by
              // the truncation marker and a newline.
              if (s.length() > 1000) s = s.substring(0, 1000) + "............(truncated)\n";
              super.print(s, ConsoleViewContentType.NORMAL_OUTPUT);
            }
          }
        }
      }
    };
  }

  /**
   * Null until getErrorPanelRightActions builds a non-project panel, and each such call replaces
   * it; the empty-text link at showErrors.setSelected needs it to be set.
   */
  private volatile ToggleAction showErrors;

  @Override
  protected AnAction[] getErrorPanelRightActions(final boolean isProjectErrors) {

    // The project errors panel keeps the base actions and never creates the toggle.
    if (isProjectErrors) return super.getErrorPanelRightActions(true);

    final String showErrorsText =
      JSBundle.message("javascript.language.service.default.project.errors");

    showErrors =
      new ToggleAction(showErrorsText, showErrorsText, AllIcons.General.ProjectTab) {
        public boolean isSelected(final AnActionEvent e) {
          // The selected state is read from the settings each time, so it follows changes made
          // anywhere else.
          return mySettings.isShowAllProjectErrors();
        }

        @Override
        public void setSelected(final AnActionEvent e, final boolean state) {
          mySettings.setShowAllProjectErrors(state);
          // Restarts the daemon so editor analysis runs again with the new setting.
          DaemonCodeAnalyzer.getInstance(myProject).restart();

          NewErrorTreeViewPanel panel = getCurrentErrorTreeViewPanel();
          // The empty text is refreshed only if a current error panel exists.
          if (panel != null) updateCurrentErrorsEmptyText(panel);
        }
      };

    return new AnAction[]{showErrors};
  }

  @NotNull
  @Override
  protected String getProjectErrorsTitle() {
    return "Compile errors";
  }

  @Override
  public void setName(@Nullable String name) {
    super.setName(name);
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Refreshes the empty text after renaming, creating the panel if it does not exist yet.
    updateCurrentErrorsEmptyText(createOrGetCurrentTreeViewPanel());
  }

  @Override
  protected void updateCurrentErrorsEmptyText(@NotNull final NewErrorTreeViewPanel panel) {
    ApplicationManager.getApplication().assertIsDispatchThread();

    StatusText text = panel.getEmptyText();

    // Checked in priority order: tracking is disabled, then no service console has started, then
    // the current-file-only message, then the base text.
    if (!mySettings.isUseService() && !mySettings.isTrackFileSystemChanges()) {
      text.clear();
      text.setText(JSBundle.message("javascript.language.service.tracking.disabled"));
    }
    else if (myServiceConsoles.isEmpty()) {
      text.clear();
      text.setText(JSBundle.message("javascript.language.service.tracking.is.not.started"));
    }
    else {
      if (!mySettings.isShowAllProjectErrors()) {
        text.clear();
        text.setText("No errors in the current file. ");
        // The link goes through the same setSelected path as a user click, so the setting, the
        // daemon restart and the text refresh all happen.
        text.appendText("Show project errors", SimpleTextAttributes.LINK_ATTRIBUTES, new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            ApplicationManager.getApplication().assertIsDispatchThread();
            // A null event is fine here, because setSelected never reads it.
            showErrors.setSelected(null, true);
          }
        });
      }
      else {
        super.updateCurrentErrorsEmptyText(panel);
      }
    }
  }

  @Override
  public boolean needActivateProgressPanel() {
    // Always asks for the progress panel to be activated.
    return true;
  }
}
