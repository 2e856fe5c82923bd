/*
 * Defines the base type for the project's TypeScript language services, together with static
 * helpers that find those services and send work to them. Every helper asks
 * JSLanguageServiceProvider for the project's language services and keeps only those that are
 * TypeScriptCompilerService instances. Clean commands and restarts reach only services that are
 * already created. File queueing gives each service only the files it accepts and that are
 * available for it. The restart helpers assert the dispatch thread, and initToolWindow hands the
 * tool window a condition for lazy initialization.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceBase;
import com.intellij.lang.javascript.service.JSLanguageServiceProvider;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.highlighting.JSLanguageServiceFilter;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse;
import com.intellij.lang.typescript.compiler.ui.TypeScriptServerServiceSettings;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;

import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply compiling, cleaning, file queueing and completion; the static helpers decide
 * which services receive each call.
 */
public abstract class TypeScriptCompilerService extends JSLanguageServiceBase {

  /**
   * Called from sendCleanCommand, and only on services whose isServiceCreated() is true.
   */
  public abstract void sendCleanCommandToCompiler(@NotNull TypeScriptServiceCommandClean cmd);

  /**
   * The Future itself may be null, so callers must check it before waiting on the result.
   */
  @Nullable
  public abstract Future<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull VirtualFile file);

  @Nullable
  public abstract Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull TypeScriptConfig config);

  /**
   * The static addFileToCompileQueue passes in a list already filtered for this service, and that
   * list may be empty.
   */
  protected abstract void addFileToCompileQueue(@NotNull List<VirtualFile> files);

  /**
   * The Future completes with the completion entries for caretOffset in the given document.
   */
  public abstract Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> updateAndGetCompletionItems(@NotNull VirtualFile file,
                                                                                                              @NotNull PsiFile psiFile,
                                                                                                              @NotNull Document document,
                                                                                                              int caretOffset);

  @NotNull
  public static TypeScriptCompilerService getDefaultService(@NotNull Project project) {
    // This is the project-level TypeScriptServerServiceImpl instance, as this type. It is not
    // looked up per file; use getServiceForFile when a file decides which service applies.
    return ServiceManager.getService(project, TypeScriptServerServiceImpl.class);
  }

  @Nullable
  public abstract TypeScriptServerServiceSettings getServiceSettings();

  /**
   * Returns the first service in provider order that is a TypeScript service, accepts the file and
   * passes the availability check, or null if none does.
   */
  @Nullable
  public static TypeScriptCompilerService getServiceForFile(@NotNull Project project, VirtualFile file) {

    List<JSLanguageService> services = JSLanguageServiceProvider.getLanguageServices(project);
    for (JSLanguageService service : services) {
      if (service instanceof TypeScriptCompilerService &&
          service.isAcceptable(file) &&
          JSLanguageServiceFilter.checkAvailable(project, service, file)) {
        return (TypeScriptCompilerService)service;
      }
    }
    return null;
  }

  public static void restartServices(@NotNull final Project project) {
    // Restarts with reCreateToolWindow set to true.
    ApplicationManager.getApplication().assertIsDispatchThread();
    restartServices(project, true);
  }

  public static void restartServices(@NotNull final Project project, final boolean reCreateToolWindow) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Services that were never created are skipped, so a restart does not start them.
    processForServices(project, service -> {
      if (service.isServiceCreated()) {
        service.terminateStartedProcess(reCreateToolWindow);
      }
    });
  }

  /**
   * Unlike the restart helpers, this one asserts no thread, but it still reaches only created
   * services.
   */
  public static void sendCleanCommand(Project project, TypeScriptServiceCommandClean cmd) {
    processForServices(project, service -> {
      if (service.isServiceCreated()) {
        service.sendCleanCommandToCompiler(cmd);
      }
    });
  }

  public static void addFileToCompileQueue(final Project project, @NotNull final List<VirtualFile> files) {
    processForServices(project, service -> {
      // Each service gets its own subset: for files [a.ts, b.ts] and a service accepting only
      // a.ts, it receives [a.ts]. It is called even when the subset is empty.
      final List<VirtualFile> toProcess = files.stream()
        .filter(el -> service.isAcceptable(el) && JSLanguageServiceFilter.checkAvailable(project, service, el))
        .collect(Collectors.toList());
      service.addFileToCompileQueue(toProcess);
    });
  }

  /**
   * The consumer runs once per TypeScript service, in the order the provider returns them.
   */
  public static void processForServices(@NotNull final Project project, final Consumer<TypeScriptCompilerService> consumer) {
    List<JSLanguageService> services = JSLanguageServiceProvider.getLanguageServices(project);
    services.forEach(service -> {
      if (service instanceof TypeScriptCompilerService) {
        consumer.consume((TypeScriptCompilerService)service);
      }
    });
  }

  /**
   * Collects the TypeScript services into a new list in provider order.
   */
  public static List<TypeScriptCompilerService> getAll(@NotNull Project project) {
    List<JSLanguageService> services = JSLanguageServiceProvider.getLanguageServices(project);
    return services.stream().filter(el -> el instanceof TypeScriptCompilerService).map(el -> (TypeScriptCompilerService)el).collect(
      Collectors.toList());
  }

  public TypeScriptCompilerService(@NotNull Project project) {
    super(project);
  }

  public static void initToolWindow(final Project project) {
    // Does nothing in unit test mode or when the project check fails.
    if (TypeScriptLanguageServiceUtil.checkProject(project) && !ApplicationManager.getApplication().isUnitTestMode()) {
      final JSLanguageServiceToolWindowManager manager = TypeScriptToolWindowProvider.getToolWindow(project);
      // A null manager means the project is null, default or disposed, or that no provider service
      // exists.
      if (manager == null) {
        return;
      }
      // The lambda ignores its argument and checks the project and the compiler-enabled setting
      // again each time it is evaluated.
      manager.lazyInit(el -> TypeScriptLanguageServiceUtil.checkProject(project) && TypeScriptCompilerSettings.getSettings(project).isCompilerEnabled());
    }
  }
}
