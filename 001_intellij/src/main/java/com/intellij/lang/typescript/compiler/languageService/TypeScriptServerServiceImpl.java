/*
 * Runs the project's TypeScript service through a command queue and maps editor events,
 * highlighting, compilation, fixes and completion onto its commands. The constructor subscribes to
 * editor open and close events for .ts and .tsx files and forwards them as open and close commands
 * without waiting for an answer. Requests that need an answer go through execute, which puts an
 * update command in front of the real one. execute returns null when the service can't be used or
 * no process exists. JSON diagnostics in the answers become annotation results through toResults.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.JsonElement;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.service.JSFileHighlightingInfo;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceQueueImpl;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.TypeScriptToolWindowProvider;
import com.intellij.lang.typescript.compiler.languageService.codeFixes.TypeScriptLanguageServiceFixSet;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptLanguageServiceCacheImpl;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptServiceStandardOutputProtocol;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompositeCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileLocationRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileObject;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptSimpleCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse;
import com.intellij.lang.typescript.compiler.ui.TypeScriptServerServiceSettings;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ThreeState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's TypeScript service: one Node process running the starter script over the
 * TypeScript package. Each request first sends the unsaved contents the process doesn't hold yet.
 */
public class TypeScriptServerServiceImpl extends TypeScriptCompilerService {
  /**
   * Only the extension decides, case-sensitively: "a.ts" and "a.tsx" pass, "a.TS" and "a.js"
   * don't, and "a.d.ts" passes because its extension is "ts".
   */
  private static final Condition<VirtualFile> TYPESCRIPT_FILES = file -> "ts".equals(file.getExtension()) || "tsx".equals(file.getExtension());

  public TypeScriptServerServiceImpl(@NotNull Project project) {
    super(project);
    // The connection has this service as its disposable parent, so the subscription ends when the
    // service is disposed.
    project.getMessageBus().connect(this).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        // The open command is sent only if a process exists at that moment; see openEditor.
        if (isAcceptable(file)) openEditor(file);
      }

      @Override
      public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        // Mirrors fileOpened with a close command, limited to the same .ts and .tsx files.
        if (isAcceptable(file)) closeLastEditor(file);
      }
    });
  }

  @NotNull
  private TypeScriptCompilerSettings getSettings() {
    return TypeScriptCompilerSettings.getSettings(myProject);
  }

  @Nullable
  @Override
  protected JSLanguageServiceToolWindowManager createToolWindow(Project project) {
    return TypeScriptToolWindowProvider.getToolWindow(project);
  }

  @Override
  protected boolean needInitToolWindow() {
    // The tool window is wanted only for an open, non-default project where the service or the
    // compiler is enabled.
    return TypeScriptLanguageServiceUtil.checkProject(myProject) && (getSettings().isUseService() || getSettings().isCompilerEnabled());
  }

  @NotNull
  @Override
  protected String getProcessName() {
    return "TypeScript";
  }

  @Nullable
  @Override
  protected JSLanguageServiceQueue createLanguageServiceQueue() {
    // With the service off in the settings, no queue is created.
    if (!getSettings().isUseService()) return null;
    TypeScriptServiceStandardOutputProtocol protocol =
      new TypeScriptServiceStandardOutputProtocol(myProject, getSettings(), answer -> myCanStartProcess = ThreeState.YES);
    // The cache given here is the one executeWithCache consults in execute.
    return new JSLanguageServiceQueueImpl(protocol, myProcessConnector, myDefaultReporter, new TypeScriptLanguageServiceCacheImpl());
  }

  /**
   * Null when the service can't be used now.
   */
  @Nullable
  private <T> Future<T> execute(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceCacheableCommandProcessor<T> processor) {
    // Both checks return null rather than a failed future, so every caller of execute must cope
    // with a null Future.
    if (!checkCanUseService()) return null;
    JSLanguageServiceQueue process = getProcess();
    if (process == null) return null;
    // The update command goes first so the unsaved documents reach the process before the real
    // command runs; as the composite answers with its last command, the processor sees only the
    // real command's answer.
    return process.executeWithCache(new TypeScriptCompositeCommand<T>(new TypeScriptLanguageServiceUpdateCommand(), command), processor);
  }

  @NotNull
  private static List<JSLanguageServiceAnnotationResult> toResults(@Nullable JsonElement diagnostics) {
    List<JSLanguageServiceAnnotationResult> results = new ArrayList<>();
    // A missing or non-array element gives an empty list, never null.
    if (diagnostics == null || !diagnostics.isJsonArray()) return results;
    for (JsonElement diagnostic : diagnostics.getAsJsonArray()) {
      // Each element must be a JSON object with text, category, start, end and code; a malformed
      // one makes the conversion throw and no list is returned.
      results.add(new TypeScriptLanguageServiceAnnotationResult(diagnostic.getAsJsonObject()));
    }
    return results;
  }

  @Override
  public void openEditor(@NotNull VirtualFile file) {
    JSLanguageServiceQueue process = getProcess();
    // Without a process the event is dropped; the command is queued without waiting and with no
    // processor for its answer.
    if (process != null) process.executeNoBlocking(new TypeScriptOpenEditorCommand(file), null);
  }

  @Override
  public void closeLastEditor(@NotNull VirtualFile file) {
    JSLanguageServiceQueue process = getProcess();
    if (process != null) process.executeNoBlocking(new TypeScriptCloseEditorCommand(file), null);
  }

  @Nullable
  @Override
  public Future<List<JSLanguageServiceAnnotationResult>> highlight(@NotNull PsiFile file, @NotNull JSFileHighlightingInfo fileHighlightingInfo) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) return null;
    // getErr asks for the diagnostics of this one file, named by its normalized path.
    TypeScriptSimpleCommand command = new TypeScriptSimpleCommand("getErr", new TypeScriptFileObject(TypeScriptCompilerConfigUtil.normalizeNameAndPath(virtualFile)));
    return execute(command, (object, answer) -> {
      // The diagnostics come from the answer's body and are also logged as the reporter's current
      // errors before being returned.
      List<JSLanguageServiceAnnotationResult> results = toResults(answer.getElement().get("body"));
      myDefaultReporter.logCurrentErrors(results);
      return results;
    });
  }

  @Override
  public boolean canHighlight(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getVirtualFile();
    // Highlighting needs the service and its annotation option both on, a virtual file, and a .ts
    // or .tsx extension.
    return getSettings().isUseService() && getSettings().isUseServiceAnnotation() && virtualFile != null && isAcceptable(virtualFile);
  }

  @NotNull
  @Override
  public Condition<VirtualFile> getAcceptableFilesFilter() {
    return TYPESCRIPT_FILES;
  }

  @Override
  public boolean isAcceptable(@NotNull VirtualFile file) {
    return getAcceptableFilesFilter().value(file);
  }

  @Override
  public Collection<? extends IntentionAction> getFixes(@NotNull PsiFile file, @NotNull JSLanguageServiceAnnotationResult err) {
    VirtualFile virtualFile = file.getVirtualFile();
    // Without a virtual file no fix set is built and no fixes are offered.
    if (virtualFile == null) return Collections.emptyList();
    return new TypeScriptLanguageServiceFixSet(this, PsiManager.getInstance(myProject), virtualFile, err).getFixes();
  }

  @Nullable
  @Override
  public Future<Boolean> update(JSLanguageServiceUpdateContext context) {
    JSLanguageServiceQueue process = getProcess();
    // Sent on its own, without the composite wrapper or the checkCanUseService test; a non-empty
    // answer gives true, an empty one false.
    return process == null ? null : process.execute(new TypeScriptLanguageServiceUpdateCommand(), (object, answer) -> !answer.isEmpty());
  }

  /**
   * The cache forgets what it sent, as the process forgets what it holds.
   */
  @Override
  public void sendCleanCommandToCompiler(@NotNull TypeScriptServiceCommandClean cmd) {
    JSLanguageServiceQueue process = getProcess();
    if (process == null) return;
    // Resetting before queueing the clean means any update built afterwards is computed against an
    // empty cache.
    process.resetCaches();
    process.executeNoBlocking(cmd, null);
  }

  @Nullable
  @Override
  public Future<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull VirtualFile file) {
    // Compiles one file, named by its normalized path; compile reads the answer.
    return compile("compileFile", TypeScriptCompilerConfigUtil.normalizeNameAndPath(file));
  }

  @Nullable
  @Override
  public Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull TypeScriptConfig config) {
    // Compiles a whole tsconfig project, named by the path of its config file.
    return compile("compileConfig", TypeScriptCompilerConfigUtil.normalizeNameAndPath(config.getConfigFile()));
  }

  /**
   * The answer's body holds the diagnostics (and the paths of the files written).
   */
  @Nullable
  private Future<JSLanguageServiceResultContainer> compile(@NotNull String command, @NotNull String path) {
    return execute(new TypeScriptSimpleCommand(command, new TypeScriptFileObject(path)), (object, answer) ->
      answer.isEmpty() ? null : new JSLanguageServiceResultContainer(toResults(answer.getElement().getAsJsonObject("body").get("diagnostics"))));
  }

  @Override
  protected void addFileToCompileQueue(@NotNull List<VirtualFile> files) {
    // With the compiler disabled nothing is compiled.
    if (!getSettings().isCompilerEnabled()) return;
    // Each file becomes its own compile request, and the returned futures are not kept.
    files.forEach(this::compileFileAndGetErrors);
  }

  @Nullable
  @Override
  public Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> updateAndGetCompletionItems(@NotNull VirtualFile file,
                                                                                                     @NotNull PsiFile psiFile,
                                                                                                     @NotNull Document document,
                                                                                                     int caretOffset) {
    // When service completion is off in the settings, no request is made and null is returned.
    if (!getSettings().isUseServiceCompletion()) return null;
    int line = document.getLineNumber(caretOffset);
    TypeScriptFileLocationRequestArgs args = new TypeScriptFileLocationRequestArgs(
      TypeScriptCompilerConfigUtil.normalizeNameAndPath(file), line + 1, caretOffset - document.getLineStartOffset(line) + 1);
    return execute(new TypeScriptSimpleCommand("completions", args), (object, answer) ->
      answer.isEmpty() ? null : JSLanguageServiceQueue.GSON.fromJson(answer.getElement(), TypeScriptCompletionResponse.class).body);
  }

  /**
   * The main service is set in the TypeScript panel itself, so it has no additional settings.
   */
  @Nullable
  @Override
  public TypeScriptServerServiceSettings getServiceSettings() {
    return null;
  }
}
