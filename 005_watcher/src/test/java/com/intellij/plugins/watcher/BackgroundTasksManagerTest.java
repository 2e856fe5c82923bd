/*
 * Tests file watchers end to end in a real application, with a temporary project and cp or sh as
 * the tool. Each test adds a copy task whose output is the file name with ".out". It then changes
 * files on disk, through documents or by events, and polls the disk or the console until the
 * expected run shows up. The cases covered are the launcher's watch loop, external versus in-IDE
 * changes, early saving, created folders, renames, indexing, generated outputs and the exit-code
 * behaviour of the console.
 */
package com.intellij.plugins.watcher;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.idea.Launcher;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.problems.WolfTheProblemSolver;
import com.intellij.util.PairProcessor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

class BackgroundTasksManagerTest {
  @TempDir
  Path myDir;
  private Project myProject;

  @BeforeEach
  void openProject() throws Exception {
    // a.txt exists before the project opens, so the tests can change an already known file.
    Files.writeString(myDir.resolve("a.txt"), "one");
    Launcher.startApplication();
    myProject = Launcher.openProject(myDir.toFile());
    // The recursive watch lets changes made with Files.writeString reach the file system as
    // events.
    LocalFileSystem.getInstance().addRootToWatch(myProject.getBasePath(), true);
  }

  private TaskOptions addCopyTask(String program, String arguments) {
    TaskOptions task = new TaskOptions();
    task.setName("copy");
    task.setProgram(program);
    task.setArguments(arguments);
    // With the default working directory $FileDir$, a.txt produces a.out beside it.
    task.setOutput("$FileNameWithoutExtension$.out");
    ProjectTasksOptions.getInstance(myProject).addTask(task);
    return task;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 100 times at 100 ms, about 10 seconds, then asserts once more so that a timeout
    // fails the test.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
    assertTrue(condition.getAsBoolean());
  }

  private String read(String name) throws Exception {
    // Returns null for a missing file, so assertNull can prove that no run happened.
    return Files.exists(myDir.resolve(name)) ? Files.readString(myDir.resolve(name)) : null;
  }

  private String consoleText() {
    ToolWindow toolWindow = ToolWindowManager.getInstance(myProject).getToolWindow(TaskRunner.TOOL_WINDOW_ID);
    // Returns an empty string until the tool window is registered, which happens on the first run.
    return toolWindow == null ? "" : ((JTextArea)((JScrollPane)toolWindow.getComponent()).getViewport().getView()).getText();
  }

  @Test
  void changedFileRunsItsTask() throws Exception {
    addCopyTask("cp", "$FileName$ $FileNameWithoutExtension$.out");
    // the launcher's --watch turns the change on disk into a file event until standard input closes
    PipedOutputStream stdin = new PipedOutputStream();
    InputStream savedIn = System.in;
    // A piped stdin keeps the watch loop reading until stdin.close() below ends it.
    System.setIn(new PipedInputStream(stdin));
    Thread watching = new Thread(() -> assertDoesNotThrow(() -> Launcher.watch(myProject)));
    try {
      watching.start();
      waitFor(() -> watching.getState() == Thread.State.TIMED_WAITING); // reading standard input
      Files.writeString(myDir.resolve("a.txt"), "changed");
      waitFor(() -> "changed".equals(assertDoesNotThrow(() -> read("a.out"))));
    }
    finally {
      stdin.close();
      // The join is bounded, so a hanging watch fails assertFalse instead of blocking the suite.
      watching.join(5000);
      System.setIn(savedIn);
    }
    assertFalse(watching.isAlive());
  }

  @Test
  void externalChangeSkipsTaskNotRunOnExternalChanges() throws Exception {
    addCopyTask("cp", "$FileName$ $FileNameWithoutExtension$.out").setRunOnExternalChanges(false);
    Files.writeString(myDir.resolve("a.txt"), "outside");
    // The change comes from outside the IDE, so this task must not run on it. One second later
    // there is still no a.out.
    LocalFileSystem.getInstance().refresh(false);
    Thread.sleep(1000);
    assertNull(read("a.out"));
    FileDocumentManager documents = FileDocumentManager.getInstance();
    Document document = documents.getDocument(LocalFileSystem.getInstance().findFileByPath(myDir.resolve("a.txt").toString()));
    // An edit saved through the document counts as an in-IDE change, and it does run the task.
    document.setText("saved");
    documents.saveDocument(document);
    waitFor(() -> "saved".equals(assertDoesNotThrow(() -> read("a.out"))));
  }

  @Test
  void unsavedDocumentIsSavedEarly() throws Exception {
    addCopyTask("cp", "$FileName$ $FileNameWithoutExtension$.out");
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(myDir.resolve("a.txt").toString());
    Document document = FileDocumentManager.getInstance().getDocument(file);
    document.setText("typed");
    // The document is never saved here. The task can only see "typed" because the document was
    // saved early, as the next assertion shows.
    waitFor(() -> "typed".equals(assertDoesNotThrow(() -> read("a.out"))));
    assertEquals("typed", read("a.txt"));
  }

  @Test
  void earlySaveSkipsFilesWithErrorsAndClaimedFiles() throws Exception {
    addCopyTask("cp", "$FileName$ $FileNameWithoutExtension$.out");
    FileDocumentManager documents = FileDocumentManager.getInstance();
    // File 0 is plain, file 1 gets a reported problem and file 2 is claimed by the
    // custom-condition extension.
    Document[] changed = new Document[3];
    for (int i = 0; i < 3; i++) {
      Files.writeString(myDir.resolve(i + ".txt"), "old");
      changed[i] = documents.getDocument(LocalFileSystem.getInstance().findFileByPath(myDir.resolve(i + ".txt").toString()));
    }
    // A problem file whose task checks syntax errors (the default) is not saved early.
    WolfTheProblemSolver.getInstance(myProject).reportProblemsFromExternalSource(documents.getFile(changed[1]), this);
    VirtualFile claimed = documents.getFile(changed[2]);
    // The extension answers true only for file 2.
    PluginRegistry.getInstance().registerExtension("com.intellij.plugins.watcher.isCustomCondition",
                                                   (PairProcessor<VirtualFile, Project>)(file, project) -> file.equals(claimed));
    for (Document document : changed) document.setText("new");
    waitFor(() -> "new".equals(assertDoesNotThrow(() -> read("0.out"))));
    // The wait after file 0 is done gives early saves of files 1 and 2 time to happen, if they
    // were going to.
    Thread.sleep(2500);
    assertEquals("old", read("1.txt"));
    assertEquals("old", read("2.txt"));
  }

  @Test
  void createdFolderRenameAndIndexing() throws Exception {
    addCopyTask("cp", "$FileName$ $FileNameWithoutExtension$.out");
    // every file below a created folder
    Files.createDirectories(myDir.resolve("sub/deep"));
    Files.writeString(myDir.resolve("sub/deep/b.txt"), "b");
    LocalFileSystem.getInstance().refresh(false);
    // The output lands in sub/deep because the tool runs in the file's directory.
    waitFor(() -> "b".equals(assertDoesNotThrow(() -> read("sub/deep/b.out"))));
    // a rename
    Files.writeString(myDir.resolve("c.txt"), "c");
    VirtualFile c = LocalFileSystem.getInstance().refreshAndFindFileByPath(myDir.resolve("c.txt").toString());
    // Publishing a name-change event directly stands in for a rename of c.txt.
    ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES)
      .after(List.of(new VFilePropertyChangeEvent(c, VirtualFile.PROP_NAME)));
    waitFor(() -> "c".equals(assertDoesNotThrow(() -> read("c.out"))));
    // while indexing the run waits until smart
    DumbService.getInstance(myProject).setDumb(true);
    try {
      Files.writeString(myDir.resolve("a.txt"), "while dumb");
      LocalFileSystem.getInstance().refresh(false);
      Thread.sleep(1000);
      // No run happens while the project is dumb. Once it is smart again, the pending change runs
      // and a.out becomes "while dumb".
      assertNotEquals("while dumb", read("a.out"));
    }
    finally {
      DumbService.getInstance(myProject).setDumb(false);
    }
    waitFor(() -> "while dumb".equals(assertDoesNotThrow(() -> read("a.out"))));
  }

  @Test
  void generatedFilesDoNotRunTasksAgain() throws Exception {
    // The output a.gen.txt is itself a .txt file, so unless it were marked generated, its change
    // would produce a.gen.gen.txt.
    TaskOptions task = addCopyTask("cp", "$FileName$ $FileNameWithoutExtension$.gen.txt");
    task.setOutput("$FileNameWithoutExtension$.gen.txt");
    Files.writeString(myDir.resolve("a.txt"), "gen");
    LocalFileSystem.getInstance().refresh(false);
    waitFor(() -> "gen".equals(assertDoesNotThrow(() -> read("a.gen.txt"))));
    // a second change rewrites the existing output: its content change must not run the task on it
    Files.writeString(myDir.resolve("a.txt"), "again");
    LocalFileSystem.getInstance().refresh(false);
    waitFor(() -> "again".equals(assertDoesNotThrow(() -> read("a.gen.txt"))));
    LocalFileSystem.getInstance().refresh(false);
    Thread.sleep(1000);
    assertFalse(Files.exists(myDir.resolve("a.gen.gen.txt")));
  }

  @Test
  void consoleShownByExitCodeBehaviour() throws Exception {
    // sh prints the file name to stderr, which reaches only the console, and exits 0. Under the
    // default ERROR behaviour the window stays hidden.
    TaskOptions task = addCopyTask("sh", "-c \"echo $FileName$ >&2; exit 0\"");
    Files.writeString(myDir.resolve("a.txt"), "ok");
    LocalFileSystem.getInstance().refresh(false);
    waitFor(() -> consoleText().contains("exit code 0"));
    assertTrue(consoleText().contains("a.txt"));
    assertFalse(ToolWindowManager.getInstance(myProject).getToolWindow(TaskRunner.TOOL_WINDOW_ID).isVisible());
    // Exit code 3 makes ERROR show the console.
    task.setArguments("-c \"echo $FileName$ >&2; exit 3\"");
    Files.writeString(myDir.resolve("a.txt"), "fails");
    LocalFileSystem.getInstance().refresh(false);
    waitFor(() -> ToolWindowManager.getInstance(myProject).getToolWindow(TaskRunner.TOOL_WINDOW_ID).isVisible());
  }
}
