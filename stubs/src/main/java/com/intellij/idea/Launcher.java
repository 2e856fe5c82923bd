// Stand-in for the host IDE's API.
package com.intellij.idea;

import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.*;
import com.intellij.execution.runners.*;
import com.intellij.ide.ApplicationLoadListener;
import com.intellij.ide.plugins.*;
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration;
import com.intellij.openapi.application.*;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.codeInsight.daemon.impl.ExternalToolPass;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.*;
import com.intellij.lang.annotation.Annotation;
import com.intellij.openapi.components.*;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.startup.*;
import com.intellij.openapi.util.*;
import com.intellij.openapi.vfs.*;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.psi.PsiFile;
import com.intellij.ui.EditorNotificationPanel;
import org.jetbrains.annotations.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.xdebugger.*;
import org.w3c.dom.Element;

import javax.swing.SwingUtilities;
import java.io.File;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

/**
 * The host's start: reads the plugin descriptors, starts the application, opens the project folder
 * given as the first argument, then does what the arguments after it ask.
 */
public class Launcher {
  /** The selection in the database tree and the files given on the command line, as the actions' data context holds them. */
  private static DbElement[] ourSelection;
  private static final List<VirtualFile> ourFiles = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("Usage: Launcher PROJECT_DIR [options]");
      return;
    }
    Application application = startApplication();
    Project project = openProject(new File(args[0]));
    PsiFile currentFile = null;
    DbDataSource dataSource = null;
    for (int i = 1; i < args.length; i++) {
      Object action = PluginRegistry.getInstance().getAction(args[i]);
      if ("--watch".equals(args[i])) {
        watch(project);
      }
      else if ("--debug".equals(args[i]) && i + 1 < args.length) {
        boolean withBreak = i + 3 < args.length && "--break".equals(args[i + 2]);
        debug(project, new File(args[i + 1]), withBreak ? Integer.parseInt(args[i + 3]) : 0);
        i += withBreak ? 3 : 1;
      }
      else if ("--settings".equals(args[i]) && i + 1 < args.length) {
        String name = args[++i];
        SwingUtilities.invokeAndWait(() -> ShowSettingsUtil.getInstance().showSettingsDialog(project, name));
      }
      else if ("--disable-plugin".equals(args[i]) && i + 1 < args.length) {
        PluginManagerCore.disablePlugin(args[++i]);
      }
      else if ("--setting".equals(args[i]) && i + 1 < args.length) {
        // Changes a settings file as the settings dialog would: SPEC=FILE takes FILE's text, SPEC= removes a scheme.
        String[] specAndFile = args[++i].split("=", 2);
        String text = specAndFile[1].isEmpty() ? null : FileUtil.loadFile(new File(specAndFile[1]));
        ServiceKt.getStateStore(application).setFileContent(specAndFile[0], text);
        application.saveSettings();
      }
      else if ("--js-library".equals(args[i]) && i + 1 < args.length) {
        jsLibrary(project, args[++i]);
      }
      else if ("--data-source".equals(args[i]) && i + 3 < args.length) {
        // The project's own data source, named by its URL, with the driver that accepts the URL; selected as the tree's node.
        Object local = Class.forName("com.intellij.database.dataSource.LocalDataSource").getConstructors()[0]
          .newInstance(args[i + 1], DriverManager.getDriver(args[i + 1]).getClass().getName(), args[i + 1], args[i + 2], args[i + 3]);
        dataSource = new DbDataSource(project, (DasDataSource)local);
        ourSelection = new DbElement[]{dataSource};
        i += 3;
      }
      else if ("--select".equals(args[i]) && i + 1 < args.length) {
        // As a click in the database tree: SCHEMA or SCHEMA.TABLE of the data source.
        String[] names = args[++i].split("\\.", 2);
        DbNamespaceImpl schema = new DbNamespaceImpl(dataSource, names[0]);
        ourSelection = new DbElement[]{names.length == 1 ? schema : new DbTable(schema, names[1])};
      }
      else if (new File(args[i]).isFile()) {
        currentFile = annotate(project, new File(args[i]));
        ourFiles.add(currentFile.getVirtualFile());
      }
      else if (PluginRegistry.getInstance().getAction(args[i].split("/")[0]) instanceof ActionGroup) {
        popup(project, currentFile, args[i]);
      }
      else if (action instanceof AnAction) {
        AnActionEvent event = new AnActionEvent(fileContext(project, currentFile), new Presentation());
        SwingUtilities.invokeAndWait(() -> ((AnAction)action).actionPerformed(event));
        application.waitForPooledWork();
        SwingUtilities.invokeAndWait(() -> {}); // and what that work hands to the Swing thread, e.g. the tool window's messages
      }
      else {
        System.err.println("Unknown argument: " + args[i]);
      }
    }
    for (BaseComponent component : project.getComponents()) {
      if (component instanceof ProjectComponent) ((ProjectComponent)component).projectClosed();
    }
    project.dispose();
    application.dispose();
  }

  /** Reads the descriptors and starts the application with its components. */
  @NotNull
  public static Application startApplication() {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Plugin plugin : registry.getPlugins()) {
      System.out.println("Loaded plugin: " + plugin.id);
    }
    Application application = new Application();
    ApplicationManager.setApplication(application);
    for (Element element : registry.getExtensionElements("com.intellij.applicationLoadListener")) {
      ApplicationLoadListener listener = (ApplicationLoadListener)PluginRegistry.newInstance(element.getAttribute("implementation"));
      listener.beforeApplicationLoaded(application, PathManager.getConfigPath());
    }
    ServiceKt.getStateStore(application).loadComponents();
    application.createComponents();
    return application;
  }

  /** Turns changes under the project folder into file events until standard input closes. */
  public static void watch(@NotNull Project project) throws Exception {
    LocalFileSystem.getInstance().addRootToWatch(project.getBasePath(), true);
    Thread refresher = new Thread(() -> {
      while (!Thread.interrupted()) {
        LocalFileSystem.getInstance().refresh(false);
        try {
          Thread.sleep(300);
        }
        catch (InterruptedException e) {
          return;
        }
      }
    }, "file watcher");
    refresher.setDaemon(true);
    refresher.start();
    System.out.println("Watching " + project.getBasePath() + " until standard input closes");
    while (System.in.read() >= 0) ;
    refresher.interrupt();
  }

  /**
   * Debugs a script as the user would: a Node run configuration for it, a line breakpoint at {@code line}
   * (1-based, 0 for none), the Debug executor's runner. Prints the output and each stop, resuming after it.
   */
  public static void debug(@NotNull Project project, @NotNull File script, int line) throws Exception {
    NodeDebugRunConfiguration configuration = new NodeDebugRunConfiguration(script.getAbsolutePath());
    XDebuggerManager debugger = XDebuggerManager.getInstance(project);
    if (line > 0) debugger.addLineBreakpoint("file://" + script.getAbsolutePath(), line - 1);
    debugger.addProcessStartedListener(process -> {
      process.getProcessHandler().addProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key outputType) {
          System.out.print(event.getText());
        }
      });
      XDebugSession session = process.getSession();
      session.addSessionListener(new XDebugSessionListener() {
        @Override
        public void sessionPaused() {
          XSourcePosition position = session.getCurrentPosition();
          System.out.println("Stopped at " + position.getFile().getName() + ":" + (position.getLine() + 1) + (session.getActiveBreakpoint() != null ? " (breakpoint)" : ""));
          session.resume();
        }
      });
    });
    ProgramRunner runner = ProgramRunner.getRunner(DefaultDebugExecutor.EXECUTOR_ID, configuration);
    if (runner == null) throw new IllegalStateException("No runner debugs " + script);
    runner.execute(new ExecutionEnvironment(DefaultDebugExecutor.EXECUTOR_ID, runner, configuration, project));
    debugger.getCurrentSession().getDebugProcess().getProcessHandler().waitFor();
  }

  /** Opens a project folder: creates its components, then runs the startup activities. */
  @NotNull
  public static Project openProject(@NotNull File dir) {
    Project project = new Project(dir.getAbsolutePath());
    project.createComponents();
    for (DirectoryProjectConfigurator configurator : PluginRegistry.getInstance().<DirectoryProjectConfigurator>getExtensions("com.intellij.directoryProjectConfigurator")) {
      configurator.configureProject(project, project.getBaseDir(), new Ref<>());
    }
    ProjectManager.getInstance().openProject(project);
    for (BaseComponent component : project.getComponents()) {
      if (component instanceof ProjectComponent) ((ProjectComponent)component).projectOpened();
    }
    for (StartupActivity activity : PluginRegistry.getInstance().<StartupActivity>getExtensions("com.intellij.postStartupActivity")) {
      activity.runActivity(project);
    }
    StartupManager.getInstance(project).projectInitialized();
    System.out.println("Opened project: " + project.getBasePath());
    return project;
  }

  /** Opens a file in an editor, runs the external annotators registered for its language and prints each annotation and banner. */
  @NotNull
  public static PsiFile annotate(@NotNull Project project, @NotNull File file) {
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file.getAbsoluteFile());
    TextEditor editor = (TextEditor)FileEditorManager.getInstance(project).openFile(virtualFile, true)[0];
    PsiFile psiFile = ExternalToolPass.findOrCreatePsiFile(project, virtualFile);
    Document document = editor.getEditor().getDocument();
    for (Annotation annotation : ExternalToolPass.annotate(psiFile, editor.getEditor())) {
      int line = document.getLineNumber(annotation.getStartOffset());
      System.out.println(file.getName() + ":" + (line + 1) + ":" + (annotation.getStartOffset() - document.getLineStartOffset(line) + 1) + ": " +
                         annotation.getSeverity() + ": " + annotation.getMessage());
    }
    for (java.awt.Component component : editor.getComponent().getComponents()) {
      if (component instanceof EditorNotificationPanel) {
        System.out.println(file.getName() + ": banner: " + ((EditorNotificationPanel)component).getToolTipText().replaceAll("<[^>]+>", " ").trim()
          .replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
      }
    }
    return psiFile;
  }

  /** Defines a JavaScript library as the library settings would: NAME=FILE[,FILE], those files its sources. */
  public static void jsLibrary(@NotNull Project project, @NotNull String spec) throws Exception {
    String[] nameAndFiles = spec.split("=", 2);
    VirtualFile[] files = Arrays.stream(nameAndFiles[1].split(","))
      .map(path -> LocalFileSystem.getInstance().findFileByIoFile(new File(path).getAbsoluteFile())).toArray(VirtualFile[]::new);
    Class<?> manager = Class.forName("com.intellij.lang.javascript.library.JSLibraryManager");
    manager.getMethod("createLibrary", String.class, VirtualFile[].class, VirtualFile[].class, boolean.class)
      .invoke(project.getService(manager), nameAndFiles[0], files, new VirtualFile[0], false);
  }

  /** As a group's popup: GROUP_ID prints its children for the file (text, description, enabled), GROUP_ID/CHILD_TEXT performs that child. */
  public static void popup(@NotNull Project project, @Nullable PsiFile file, @NotNull String groupAndChild) throws Exception {
    String[] ids = groupAndChild.split("/", 2);
    DataContext context = fileContext(project, file);
    for (AnAction child : ((ActionGroup)PluginRegistry.getInstance().getAction(ids[0])).getChildren(new AnActionEvent(context, new Presentation()))) {
      Presentation presentation = new Presentation(child.getTemplatePresentation().getText());
      presentation.setDescription(child.getTemplatePresentation().getDescription());
      AnActionEvent event = new AnActionEvent(context, presentation);
      child.update(event);
      if (ids.length == 1) {
        System.out.println(child instanceof Separator ? "--- " + presentation.getText() :
                           presentation.getText() + ": " + presentation.getDescription() + (presentation.isEnabled() ? "" : " (disabled)"));
      }
      else if (ids[1].equals(presentation.getText()) && presentation.isEnabled()) {
        SwingUtilities.invokeAndWait(() -> child.actionPerformed(event));
      }
    }
  }

  /** The data context of an action: the project, the file last opened with its editor, the files given and the tree's selection. */
  @NotNull
  private static DataContext fileContext(@NotNull Project project, @Nullable PsiFile file) {
    return dataId -> CommonDataKeys.PSI_FILE.getName().equals(dataId) ? file :
                     CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId) ? (file == null ? null : file.getVirtualFile()) :
                     CommonDataKeys.VIRTUAL_FILE_ARRAY.getName().equals(dataId) ? ourFiles.toArray(new VirtualFile[0]) :
                     DatabaseDataKeys.DATABASE_ELEMENTS.getName().equals(dataId) ? ourSelection :
                     SimpleDataContext.getProjectContext(project).getData(dataId);
  }
}
