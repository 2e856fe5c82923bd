/*
 * Integration tests of the TypeScript language service talking to a real Node process. openProject
 * writes a.ts, which contains the misspelling valeu, then starts the application and opens the
 * temp directory as a project. The document, PSI file and default service it sets up are shared by
 * every test, and closeProject disposes the project and checks that the service queue ended
 * disposed. Each test that relies on the shared document sets its text first, and tsconfig.json is
 * deleted in a finally block, so the tests do not depend on one another's order. The tests cover
 * highlighting and its quick fix, completion, the compile actions, building the initial state from
 * settings, failed starts with alive checks, and restart and clean.
 */
package com.intellij.lang.javascript.service;

import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.idea.Launcher;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.TypeScriptToolWindowProvider;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceAnnotator;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptServiceStandardOutputProtocol;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceInitialStateObject;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.SwingUtilities;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The TypeScript service on a real Node process running the starter script. */
class TypeScriptServiceTest {
  /**
   * The misspelled valeu starts at offset 27: "let value = 1;\n" is 15 characters and
   * "console.log(" is 12 more.
   */
  private static final String TEXT = "let value = 1;\nconsole.log(valeu);\n";
  @TempDir static File ourDir;
  private static Project ourProject;
  private static VirtualFile ourFile;
  private static Document ourDocument;
  private static PsiFile ourPsiFile;
  private static JSLanguageServiceBase ourService;

  @BeforeAll
  static void openProject() throws Exception {
    Files.writeString(new File(ourDir, "a.ts").toPath(), TEXT);
    Launcher.startApplication();
    ourProject = Launcher.openProject(ourDir);
    ourFile = LocalFileSystem.getInstance().findFileByIoFile(new File(ourDir, "a.ts"));
    ourDocument = FileDocumentManager.getInstance().getDocument(ourFile);
    // The PSI file is built over the same virtual file, so the annotator and the fixes work on
    // a.ts.
    ourPsiFile = new JSFileImpl(ourProject, ourFile, JavaScriptSupportLoader.TYPESCRIPT);
    ourService = TypeScriptCompilerService.getDefaultService(ourProject);
  }

  @AfterAll
  static void closeProject() {
    // The queue is fetched before dispose so that its final state can still be checked afterwards.
    JSLanguageServiceQueue queue = ourService.getLSProcess();
    ourProject.dispose();
    assertEquals(JSLanguageServiceQueue.State.DISPOSED, queue.getState());
  }

  private static AnnotationHolderImpl annotate() {
    // The annotator is found among the registered external annotators. Its three phases are
    // chained as the platform runs them: collect information, annotate, then apply into a holder.
    TypeScriptLanguageServiceAnnotator annotator = PluginRegistry.getInstance().<Object>getExtensions("com.intellij.externalAnnotator").stream()
      .filter(TypeScriptLanguageServiceAnnotator.class::isInstance).map(TypeScriptLanguageServiceAnnotator.class::cast).findFirst().orElseThrow();
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    annotator.apply(ourPsiFile, annotator.doAnnotate(annotator.collectInformation(ourPsiFile)), holder);
    return holder;
  }

  private static void flushEdt() throws Exception {
    // An empty runnable run with invokeAndWait returns only after the events already queued on the
    // event dispatch thread have run.
    SwingUtilities.invokeAndWait(() -> {});
  }

  @Test
  void reportsErrorsOfTheEditorTextAndFixesThem() throws Exception {
    ourDocument.setText(TEXT);
    AnnotationHolderImpl holder = annotate();
    assertEquals(1, holder.size());
    assertEquals("Cannot find name 'valeu'. Did you mean 'value'?", holder.get(0).getMessage());
    // The range is [27, 32), exactly the five characters of valeu.
    assertEquals(List.of(27, 32), List.of(holder.get(0).getStartOffset(), holder.get(0).getEndOffset()));
    assertEquals(JSLanguageServiceQueue.State.STARTED, ourService.getLSProcess().getState());
    assertTrue(ourService.myProcessConnector.isConnected());

    IntentionAction fix = holder.get(0).getQuickFixes().get(0).quickFix;
    assertEquals("Change spelling to 'value'", fix.getText());
    assertTrue(fix.isAvailable(ourProject, null, ourPsiFile));
    // The quick fix edits the document and leaves a.ts on disk unsaved, as the last check shows.
    fix.invoke(ourProject, null, ourPsiFile);
    assertEquals("let value = 1;\nconsole.log(value);\n", ourDocument.getText());
    // No error is reported for the corrected document text, even though the file on disk still
    // reads valeu.
    assertTrue(annotate().isEmpty(), "the unsaved text is checked");
    assertEquals(TEXT, Files.readString(ourFile.toFile().toPath()));
  }

  @Test
  void completesMembersOfAString() throws Exception {
    ourDocument.setText("let value = \"abc\";\nvalue.");
    List<TypeScriptCompletionResponse.CompletionEntryDetail> items = ((TypeScriptCompilerService)ourService)
      .updateAndGetCompletionItems(ourFile, ourPsiFile, ourDocument, ourDocument.getTextLength()).get(30, TimeUnit.SECONDS);
    List<String> names = items.stream().map(item -> item.name).collect(Collectors.toList());
    assertTrue(names.containsAll(List.of("length", "toUpperCase")), names.toString());
  }

  @Test
  void compileAllWritesOutputAndLogsErrors() throws Exception {
    ourDocument.setText(TEXT);
    // This config sends output to out/ with source maps, so the compile should write out/a.js and
    // out/a.js.map.
    Files.writeString(new File(ourDir, "tsconfig.json").toPath(), "{\"compilerOptions\": {\"outDir\": \"out\", \"sourceMap\": true}, \"files\": [\"a.ts\"]}");
    try {
      AnAction action = (AnAction)PluginRegistry.getInstance().getAction("TypeScript.CompileAll");
      action.actionPerformed(new AnActionEvent(SimpleDataContext.getProjectContext(ourProject), new Presentation()));
      // The compile runs on pooled threads, and the errors panel is read only after that work and
      // the event queue have both been flushed.
      ApplicationManager.getApplication().waitForPooledWork();
      assertTrue(new File(ourDir, "out/a.js").isFile());
      assertTrue(new File(ourDir, "out/a.js.map").isFile());
      flushEdt();
      List<String> messages = TypeScriptToolWindowProvider.getToolWindow(ourProject).getProjectErrorsPanel().getMessages();
      assertEquals(1, messages.size());
      assertTrue(messages.get(0).contains("Cannot find name 'valeu'"), messages.get(0));

      Files.writeString(new File(ourDir, "tsconfig.json").toPath(), "{\"compilerOptions\": {\"outDir\": \"out\" \"sourceMap\": true}, \"files\": [\"a.ts\"]}");
      action.actionPerformed(new AnActionEvent(SimpleDataContext.getProjectContext(ourProject), new Presentation()));
      ApplicationManager.getApplication().waitForPooledWork();
      flushEdt();
      messages = TypeScriptToolWindowProvider.getToolWindow(ourProject).getProjectErrorsPanel().getMessages();
      assertTrue(messages.toString().contains("tsconfig.json:1:38: ',' expected."), messages.toString());
    }
    finally {
      // Deleting the config here keeps it from affecting the other tests that share ourDir.
      Files.delete(new File(ourDir, "tsconfig.json").toPath());
    }
  }

  @Test
  void compileCurrentWritesTheOutFileOfTheSettings(@TempDir File other) throws Exception {
    Files.writeString(new File(other, "main.ts").toPath(), "let value = 1;\n");
    Project project = Launcher.openProject(other);
    TypeScriptCompilerSettings.State state = TypeScriptCompilerSettings.getSettings(project).getState();
    // With useMainFile set, an outDirectory that ends in app.js names one output file instead of a
    // folder.
    state.compilerEnabled = state.hasOutDirectory = state.useMainFile = true;
    state.useConfigForCompiler = false;
    state.mainFilePath = "main.ts";
    state.outDirectory = "$ProjectFileDir$/dir/app.js";
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(other, "main.ts"));
    try {
      AnAction action = (AnAction)PluginRegistry.getInstance().getAction("TypeScript.CompileCurrent");
      // The data context returns main.ts for VIRTUAL_FILE and falls back to the project context
      // for every other id.
      action.actionPerformed(new AnActionEvent(dataId -> CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId) ? file :
                                                         SimpleDataContext.getProjectContext(project).getData(dataId), new Presentation()));
      ApplicationManager.getApplication().waitForPooledWork();
      assertTrue(new File(other, "dir/app.js").isFile());
    }
    finally {
      // Disposing here stops that project's service even when an assertion has failed.
      project.dispose();
    }
  }

  @Test
  void initialStateTakesOutputOptionsFromTheSettings() {
    TypeScriptCompilerSettings settings = new TypeScriptCompilerSettings();
    TypeScriptCompilerSettings.State state = settings.getState();
    state.compilerEnabled = true;
    state.useConfigForCompiler = false;
    state.hasOutDirectory = true;
    state.outDirectory = "$ProjectFileDir$/built";
    state.generateSourceMap = true;
    // The no-op consumer is passed because only createState is called here.
    TypeScriptServiceInitialStateObject initial = new TypeScriptServiceStandardOutputProtocol(ourProject, settings, o -> {}).createState();
    // $ProjectFileDir$ expands to the project's absolute path, so "$ProjectFileDir$/built" becomes
    // --outDir <dir>/built, followed by --sourceMap.
    assertEquals(List.of("--outDir", ourDir.getAbsolutePath() + "/built", "--sourceMap"), Arrays.asList(initial.commandLineArguments));

    state.useMainFile = true;
    state.mainFilePath = "main.ts";
    state.outDirectory = "$ProjectFileDir$/out/app.js";
    initial = new TypeScriptServiceStandardOutputProtocol(ourProject, settings, o -> {}).createState();
    // With a main file, "$ProjectFileDir$/out/app.js" is split: --outFile gets "app.js", and
    // outPath gets the expanded parent, <dir>/out.
    assertEquals(List.of("--outFile", "app.js", "--sourceMap"), Arrays.asList(initial.commandLineArguments));
    assertEquals(ourDir.getAbsolutePath() + "/out", initial.outPath);
    assertEquals("main.ts", initial.mainFilePath);
  }

  @Test
  void failedStartsLeaveTheirMessageAndCountInAliveChecks(@TempDir File other) throws Exception {
    TypeScriptServiceStandardOutputProtocol noNode = new TypeScriptServiceStandardOutputProtocol(ourProject, new TypeScriptCompilerSettings(), o -> {}) {
      @Override
      protected String getNodeInterpreter() {
        // An empty interpreter path makes connect throw and leaves the bundle's node error message
        // as the initialize error.
        return "";
      }
    };
    assertThrows(RuntimeException.class, noNode::connect);
    assertEquals(JSBundle.message("javascript.service.node.error"), noNode.getInitializeError());

    // The fake entry script prints a single line built from part of its third argument plus "
    // error broken start", and then exits.
    Files.writeString(new File(other, "js-language-service.js").toPath(), "console.log(process.argv[2].substring(4) + ' error broken start');\n");
    TypeScriptServiceStandardOutputProtocol broken = new TypeScriptServiceStandardOutputProtocol(ourProject, new TypeScriptCompilerSettings(), o -> {}) {
      @Override
      protected File getEntryPointFolder() {
        return other;
      }
    };
    assertNull(broken.connect());
    // connect returns null, and the stored error is the part of the line after "error", which is "
    // broken start".
    assertEquals(" broken start", broken.getInitializeError());

    Project project = Launcher.openProject(other);
    TypeScriptCompilerSettings.State state = TypeScriptCompilerSettings.getSettings(project).getState();
    state.versionType = TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY;
    // Pointing the service directory at a folder that does not exist makes Node fail with "Cannot
    // find module" on every start.
    state.typeScriptServiceDirectory = new File(other, "missing").getPath();
    JSLanguageServiceBase service = TypeScriptCompilerService.getDefaultService(project);
    try {
      assertNull(service.highlight(ourPsiFile, new JSFileHighlightingInfo()).get(40, TimeUnit.SECONDS));
      assertEquals(JSLanguageServiceQueue.State.ERROR_OR_TIMEOUT, service.getLSProcess().getState());
      String console = service.getToolWindowManager().getOrCreateConsole("TypeScript").getText();
      assertTrue(console.contains("Cannot find module"), console);
      // Each alive check that finds the queue failed counts (a background check may count too); five make it unusable.
      for (int i = 0; service.checkCanUseService(); i++) {
        // More checks than ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING without the service turning
        // unusable fails the test.
        assertTrue(i < JSLanguageServiceBase.ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING);
        service.checkAlive(() -> {});
        flushEdt();
        Future<?> restarted = service.highlight(ourPsiFile, new JSFileHighlightingInfo());
        // highlight may restart the process. Its future is awaited so that the next check sees the
        // failed state.
        if (restarted != null) restarted.get(40, TimeUnit.SECONDS);
      }
      // Once the service counts as unusable, highlight returns null instead of a future.
      assertNull(service.highlight(ourPsiFile, new JSFileHighlightingInfo()));
      service.terminateStartedProcess(false);
      // terminateStartedProcess(false) resets the failure count, so the service is usable again.
      assertTrue(service.checkCanUseService());
    }
    finally {
      project.dispose();
    }
  }

  @Test
  void restartsAndCleans() throws Exception {
    ourDocument.setText("let value = 1;\nconsole.log(value);\n");
    assertTrue(annotate().isEmpty());
    JSLanguageServiceQueue queue = ourService.getLSProcess();
    // The restart runs on the event dispatch thread, and right after it the old service is gone.
    SwingUtilities.invokeAndWait(() -> TypeScriptCompilerService.restartServices(ourProject));
    assertFalse(ourService.isServiceCreated());
    // Polls for up to 50 × 100 ms, that is 5 seconds, for the old queue to reach DISPOSED.
    for (int i = 0; i < 50 && queue.getState() != JSLanguageServiceQueue.State.DISPOSED; i++) Thread.sleep(100);
    assertEquals(JSLanguageServiceQueue.State.DISPOSED, queue.getState());

    // Annotating after the restart starts a new service, which must still see the corrected
    // document text.
    assertTrue(annotate().isEmpty());
    TypeScriptCompilerService.sendCleanCommand(ourProject, new TypeScriptServiceCommandClean());
    assertTrue(annotate().isEmpty(), "after a clean the unsaved text is sent again");
  }
}
