/*
 * Project-level service that builds the TypeScript tool window manager once and hands it out. Its
 * constructor creates a restart action and a compile-current action, and registers the manager
 * with Disposer so that it is disposed with the project. The static getToolWindow returns null for
 * null, default or disposed projects, or when this service is not available.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileCurrentAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptToolWindowProvider {

  /**
   * Built in the constructor and never reassigned.
   */
  private final JSLanguageServiceToolWindowManager myToolWindow;
  private final Project myProject;

  @Nullable
  public static JSLanguageServiceToolWindowManager getToolWindow(Project project) {
    // Null, default and disposed projects return null before any service lookup.
    return project == null || project.isDefault() || project.isDisposed()
           ? null
           : findToolWindow(project);
  }

  @Nullable
  private static JSLanguageServiceToolWindowManager findToolWindow(Project project) {
    TypeScriptToolWindowProvider provider = ServiceManager.getService(project, TypeScriptToolWindowProvider.class);
    // The service lookup may give null, and that is passed on as no tool window.
    return provider == null ? null : provider.getToolWindow();
  }

  public TypeScriptToolWindowProvider(Project project, TypeScriptCompilerSettings settings) {
    myProject = project;

    final AnAction restartCompilerAction =
      new AnAction(JSBundle.message("typescript.service.action.restart"),
                   JSBundle.message("typescript.service.action.restart"),
                   AllIcons.Javaee.UpdateRunningApplication) {
        public void actionPerformed(AnActionEvent e) {
          // Passing false terminates the started processes but keeps the existing tool window.
          TypeScriptCompilerService.restartServices(project, false);
        }
      };

    final TypeScriptCompileCurrentAction typeScriptCompileCurrentAction = new TypeScriptCompileCurrentAction() {
      @Override
      protected VirtualFile[] getFiles(Project project, DataContext dataContext) {
        // Ignores dataContext and compiles the files currently selected in the editors.
        return FileEditorManager.getInstance(project).getSelectedFiles();
      }

      @Override
      protected void logErrors(@NotNull JSLanguageServiceToolWindowManager manager,
                               @NotNull Collection<JSLanguageServiceAnnotationResult> infos) {
        // Copies the results into an immutable list before logging them as the current errors.
        manager.logCurrentErrors(ContainerUtil.immutableList(ContainerUtil.newArrayList(infos)), true);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Always enabled and visible, whatever the event context.
        e.getPresentation().setEnabledAndVisible(true);
      }
    };

    myToolWindow = new TypeScriptLanguageServiceToolWindowManager(project, typeScriptCompileCurrentAction, restartCompilerAction, settings);
    // Tying the manager to the project makes Disposer dispose it when the project is closed.
    Disposer.register(project, myToolWindow);
  }

  /**
   * Returns the same manager instance on every call.
   */
  public JSLanguageServiceToolWindowManager getToolWindow() {
    return myToolWindow;
  }
}
