/*
 * Runs the external tools of file-watcher tasks, one task after another. Each run blocks until its
 * process exits. runTask builds a command line from the task by expanding macros against the data
 * context. It records the output paths before starting, streams the output into the project's
 * console, writes stdout to the first output if the task asks for it, and then refreshes each
 * output. myOutputs is only added to, and TaskUtils.isGenerated reads it to keep generated files
 * from starting tasks of their own. myRefreshing holds a path only while that path is being
 * refreshed.
 */
package com.intellij.plugins.watcher;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the tool of each task for a file (an application service). The output of every run goes to
 * the project's File Watchers console, which is shown as the task's exit-code behaviour says; then
 * the task's output paths are refreshed.
 */
public class TaskRunner {
  private static final Logger LOG = Logger.getInstance(TaskRunner.class);
  public static final String TOOL_WINDOW_ID = "File Watchers";
  /** URLs of the output paths being refreshed right now. */
  private final Set<String> myRefreshing = ConcurrentHashMap.newKeySet();
  /** URLs of the output paths of every run. */
  private final Set<String> myOutputs = ConcurrentHashMap.newKeySet();
  /**
   * WeakHashMap is not thread-safe. It is read and written only inside the synchronized
   * getConsole.
   */
  private final Map<Project, ConsoleViewImpl> myConsoles = new WeakHashMap<>();

  @NotNull
  public static TaskRunner getInstance() {
    return ApplicationManager.getApplication().getService(TaskRunner.class);
  }

  public boolean inRefreshState(@NotNull String url) {
    return myRefreshing.contains(url);
  }

  public boolean isOutput(@NotNull String url) {
    return myOutputs.contains(url);
  }

  /**
   * Runs the tasks one after another, with the file macros taken from the context.
   */
  public void runTasksForFile(@NotNull DataContext context, @NotNull List<TaskOptions> tasks) {
    Project project = CommonDataKeys.PROJECT.getData(context);
    for (TaskOptions task : tasks) {
      // A failure in one task is logged and printed, and the remaining tasks still run.
      try {
        runTask(project, context, task);
      }
      catch (ExecutionException | Macro.ExecutionCancelledException | IOException e) {
        LOG.warn("Cannot run the file watcher " + task.getName(), e);
        getConsole(project).print(e.getMessage() + "\n", ConsoleViewContentType.ERROR_OUTPUT);
        // The console is shown on failure whatever the task's exit-code behaviour is.
        getToolWindow(project).show(null);
      }
    }
  }

  private void runTask(@NotNull Project project, @NotNull DataContext context, @NotNull TaskOptions task)
    throws ExecutionException, Macro.ExecutionCancelledException, IOException {
    MacroManager macros = MacroManager.getInstance();
    // Macros are expanded from the context, so "$FileName$" becomes, for example, "a.txt".
    GeneralCommandLine commandLine = new GeneralCommandLine(macros.expandMacrosInString(task.getProgram(), true, context));
    commandLine.addParameters(ParametersList.parse(macros.expandMacrosInString(task.getArguments(), true, context)));
    String workingDir = macros.expandMacrosInString(task.getWorkingDir(), true, context);
    // If the expanded working directory is empty, the project base path is used. The default,
    // $FileDir$, runs the tool beside the file.
    File baseDir = new File(workingDir.isEmpty() ? project.getBasePath() : workingDir);
    commandLine.withWorkDirectory(baseDir);
    task.getEnvs().forEach(commandLine::withEnvironment);
    // CONSOLE passes the parent environment on to the tool. NONE starts the tool with only the
    // task's own variables.
    commandLine.withParentEnvironmentType(task.isPassParentEnvs() ? GeneralCommandLine.ParentEnvironmentType.CONSOLE
                                                                  : GeneralCommandLine.ParentEnvironmentType.NONE);

    // The outputs are known as generated before the tool writes them, so their events don't run tasks.
    List<File> outputs = new ArrayList<>();
    // On Unix the separator is ":". With the base directory /p, "a.out:/tmp/b.out" yields /p/a.out
    // and /tmp/b.out. Blank entries are skipped.
    for (String path : macros.expandMacrosInString(task.getOutput(), true, context).split(File.pathSeparator)) {
      if (!path.isBlank()) {
        File output = new File(path.trim()).isAbsolute() ? new File(path.trim()) : new File(baseDir, path.trim());
        outputs.add(output);
        myOutputs.add("file://" + output.getAbsolutePath());
      }
    }
    ConsoleViewImpl console = getConsole(project);
    console.print(commandLine.getCommandLineString() + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    OSProcessHandler handler = new OSProcessHandler(commandLine);
    StringBuilder stdout = new StringBuilder();
    // The console is attached and the listener added before startNotify, so no early output is
    // lost. The listener keeps only STDOUT; stderr reaches just the console.
    console.attachToProcess(handler);
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) {
          stdout.append(event.getText());
        }
      }
    });
    handler.startNotify();
    // Blocks the calling thread until the process exits, so the exit code and the collected stdout
    // are complete below.
    handler.waitFor();
    int exitCode = handler.getExitCode();
    console.print("Process finished with exit code " + exitCode + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);

    if (task.isOutputFromStdout() && !outputs.isEmpty()) {
      // Only the first output path receives stdout, and a task with no output paths writes
      // nothing.
      Files.writeString(outputs.get(0).toPath(), stdout);
    }
    // With ERROR, an exit code of 3 shows the console and 0 does not. ALWAYS shows it for every
    // code, and NEVER for none.
    if (task.getExitCodeBehavior().shouldShowConsole(exitCode)) {
      getToolWindow(project).show(null);
    }
    for (File output : outputs) {
      String url = "file://" + output.getAbsolutePath();
      myRefreshing.add(url);
      try {
        // The finally removes the URL even if the refresh throws, so inRefreshState cannot stay
        // true for it.
        LocalFileSystem.getInstance().refreshAndFindFileByPath(output.getAbsolutePath());
      }
      finally {
        myRefreshing.remove(url);
      }
    }
  }

  @NotNull
  private ToolWindow getToolWindow(@NotNull Project project) {
    // Creating the console first registers the tool window, which the lookup on the next line
    // depends on.
    getConsole(project);
    return ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID);
  }

  /** The project's console, registered as its File Watchers tool window on first use. */
  @NotNull
  private synchronized ConsoleViewImpl getConsole(@NotNull Project project) {
    // computeIfAbsent registers the tool window once per project. Later calls return the same
    // console.
    return myConsoles.computeIfAbsent(project, p -> {
      ConsoleViewImpl console = new ConsoleViewImpl(p, GlobalSearchScope.allScope(p), true, false);
      ToolWindowManager.getInstance(p).registerToolWindow(TOOL_WINDOW_ID, console.getComponent(), null);
      return console;
    });
  }
}
