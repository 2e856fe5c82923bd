/*
 * Compiles the files of an action event. getFiles takes the event's single file, compile asks each
 * file's service for a result future, and actionPerformed waits on those futures on a pooled
 * thread and logs every collected error. Subclasses change the files, the compile step or the
 * logging by overriding these protected methods, as the compile-all action overrides compile.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptToolWindowProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compiles the chosen files with their services, waits for the results and logs the errors to the
 * TypeScript tool window.
 */
public class TypeScriptCompileCurrentAction extends AnAction {
  public TypeScriptCompileCurrentAction() {
    super("Compile Current File", "Compile the current file", null);
  }

  protected TypeScriptCompileCurrentAction(String text) {
    // The same text serves as both the action's text and its description.
    super(text, text, null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    // The files are read from the event on the calling thread, before the work moves to a pooled
    // thread.
    VirtualFile[] files = getFiles(project, e.getDataContext());
    // The results are waited for off the dispatch thread.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      List<JSLanguageServiceAnnotationResult> errors = new ArrayList<>();
      for (Future<JSLanguageServiceResultContainer> future : compile(project, files)) {
        // Futures are waited on one after another with the util's timeout and quota; a null result
        // adds no errors.
        JSLanguageServiceResultContainer result = JSLanguageServiceUtil.awaitFuture(future, JSLanguageServiceUtil.TIMEOUT_MILLS,
                                                                                    JSLanguageServiceUtil.QUOTA_MILLS, null);
        if (result != null) errors.addAll(result.results);
      }
      // With no tool window manager the collected errors are dropped.
      JSLanguageServiceToolWindowManager manager = TypeScriptToolWindowProvider.getToolWindow(project);
      if (manager != null) logErrors(manager, errors);
    });
  }

  @NotNull
  protected List<Future<JSLanguageServiceResultContainer>> compile(@NotNull Project project, @Nullable VirtualFile[] files) {
    List<Future<JSLanguageServiceResultContainer>> futures = new ArrayList<>();
    // A null array, when the event has no file, gives an empty list; the logged empty list then
    // clears the project errors panel.
    if (files == null) return futures;
    for (VirtualFile file : files) {
      TypeScriptCompilerService service = TypeScriptCompilerService.getServiceForFile(project, file);
      // Files that have no service are skipped.
      if (service != null) futures.add(service.compileFileAndGetErrors(file));
    }
    return futures;
  }

  protected VirtualFile[] getFiles(Project project, DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file == null ? null : new VirtualFile[]{file};
  }

  protected void logErrors(@NotNull JSLanguageServiceToolWindowManager manager, @NotNull Collection<JSLanguageServiceAnnotationResult> infos) {
    // Copied into a new list and logged as project errors, so each run replaces the project
    // panel's contents and an empty run clears it.
    manager.logCurrentErrors(new ArrayList<>(infos), true);
  }
}
