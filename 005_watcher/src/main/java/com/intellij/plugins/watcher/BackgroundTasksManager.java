/*
 * Runs configured tasks for files when the virtual file system reports changes, and periodically
 * saves unsaved documents whose tasks ask for immediate sync. On project startup, runActivity
 * subscribes a per-project listener to file system change events and, once per instance, starts a
 * repeating save job. The listener turns each content change, rename or creation into a queued
 * runnable. After each batch of events, a pooled thread drains that queue, and each runnable calls
 * tryFindTasksAndRun. That method looks up matching tasks under a read action and passes them to
 * the task runner, deferring them while indexing is in progress.
 */
package com.intellij.plugins.watcher;

import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.concurrency.JobScheduler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathMacros;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.util.Consumer;
import com.intellij.util.PairProcessor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class BackgroundTasksManager implements StartupActivity, DumbAware {
  private static final Logger LOG = Logger.getInstance(BackgroundTasksManager.class);
  /**
   * Extension point: if any extension returns true for a file and its project, the save job leaves
   * that document alone.
   */
  private static final ExtensionPointName<PairProcessor<VirtualFile, Project>> IS_CUSTOM_HANDLER_EP_NAME =
    ExtensionPointName.create("com.intellij.plugins.watcher.isCustomCondition");
  /**
   * Ensures this instance schedules the save job at most once, though runActivity runs for every
   * opened project; it is cleared only by a non-default project.
   */
  private volatile boolean veryFirstTime = true;

  @Override
  public void runActivity(@NotNull final Project project) {
    // These names are registered as ignored path macros, so the platform does not treat them as
    // undefined macros.
    PathMacros.getInstance().addIgnoredMacro("MESSAGE");
    PathMacros.getInstance().addIgnoredMacro("FILE_PATH");
    PathMacros.getInstance().addIgnoredMacro("LINE");
    PathMacros.getInstance().addIgnoredMacro("COLUMN");
    // The connection is tied to the project, so the subscription ends when the project is
    // disposed.
    ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(VirtualFileManager.VFS_CHANGES,
                                                                                   new MyVirtualFileListener(project));

    // in unit test mode unsaved documents are not saved automatically
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return;
    }

    // A single job covers unsaved documents of all open projects, because it finds each file's
    // project itself.
    if (!project.isDefault() && veryFirstTime) {
      veryFirstTime = false;

      // Runs first after two seconds and then every two seconds after each run finishes.
      JobScheduler.getScheduler().scheduleWithFixedDelay(new Runnable() {
        @Override
        public void run() {
          // The scheduled job is never cancelled here, so each run stops early once the
          // application is disposed.
          if (ApplicationManager.getApplication().isDisposed()) {
            return;
          }
          final FileDocumentManager documentManager = FileDocumentManager.getInstance();

          nextDocument:
          for (Document document : documentManager.getUnsavedDocuments()) {
            final VirtualFile virtualFile = documentManager.getFile(document);

            if (virtualFile == null) {
              continue;
            }

            // This shadows the startup project; each document is matched to its own project.
            final Project project = ProjectUtil.guessProjectForContentFile(virtualFile);

            if (project == null) {
              LOG.debug("Can't find a project for a file " + virtualFile.getUrl());
              continue;
            }

            for (PairProcessor<VirtualFile, Project> isCustom : IS_CUSTOM_HANDLER_EP_NAME.getExtensions()) {
              if (isCustom.process(virtualFile, project)) {
                // The labelled continue moves on to the next document as soon as any extension
                // claims the file.
                continue nextDocument;
              }
            }

            final LookupEx activeLookup = LookupManager.getInstance(project).getActiveLookup();
            if (activeLookup != null && activeLookup.isCompletion()) {
              // Break, not continue: an active completion popup ends the whole pass, and the
              // remaining documents wait for the next run two seconds later.
              break;
            }

            if (project.isDefault() || DumbService.isDumb(project) || TaskUtils.hasErrors(project, virtualFile, document)) {
              continue;
            }

            List<TaskOptions> options = ProjectTasksOptions.getInstance(project).findTasksForFile(virtualFile);

            // Saves when at least one matching task wants immediate sync, or when TaskUtils treats
            // the file as generated.
            if (needSync(options) || TaskUtils.isGenerated(virtualFile)) {
              // The save is posted to the UI thread; the disposed condition drops it if the
              // application is disposed before it runs.
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                  documentManager.saveDocument(document);
                }
              }, ApplicationManager.getApplication().getDisposed());
            }
          }
        }

        // Returns true for the first option that wants immediate sync, and false for an empty
        // list.
        private boolean needSync(List<TaskOptions> options) {
          for (TaskOptions option : options) {
            if (option.isImmediateSync()) {
              return true;
            }
          }
          return false;
        }
      }, 2, 2, TimeUnit.SECONDS);
    }
  }

  /**
   * Returns without doing anything for an invalid file or a missing, default or uninitialized
   * project. For a change found on disk by a refresh, tasks not run on external changes are left out.
   */
  public static void tryFindTasksAndRun(@NotNull final VirtualFile file, final Project project, final boolean fromRefresh) {
    if (!file.isValid()) {
      LOG.debug("Invalid file " + file.getUrl());
      return;
    }

    if (project == null || project.isDefault() || !project.isInitialized()) {
      return;
    }

    // Task lookup happens under a read action; a project disposed in the meantime yields an empty
    // list, so nothing runs.
    final List<TaskOptions> options = ApplicationManager.getApplication().runReadAction(new Computable<List<TaskOptions>>() {
      @Override
      public List<TaskOptions> compute() {
        if (project.isDisposed()) {
          return Collections.emptyList();
        }
        List<TaskOptions> tasks = ProjectTasksOptions.getInstance(project).findTasksForFile(file);
        // For example, a refresh matching two tasks, one of which has run-on-external-changes off,
        // leaves one task; a non-refresh change keeps both.
        tasks.removeIf(task -> fromRefresh && !task.isRunOnExternalChanges());
        return tasks;
      }
    });

    if (!options.isEmpty()) {
      // The data context is built on the calling thread before any deferral.
      final DataContext dataContext = TaskUtils.getContext(project, file);
      final Runnable runTasks = new Runnable() {
        @Override
        public void run() {
          TaskRunner.getInstance().runTasksForFile(dataContext, options);
        }
      };
      // While indexing, the run waits for smart mode; otherwise the tasks start at once on the
      // current thread.
      if (DumbService.isDumb(project)) {
        DumbService.getInstance(project).runWhenSmart(runTasks);
      }
      else {
        runTasks.run();
      }
    }
  }

  /**
   * Bridges bulk file events to the per-file adapter callbacks, which only queue work, so no task
   * runs during event delivery.
   */
  private static class MyVirtualFileListener extends VirtualFileAdapter implements BulkFileListener {
    private final Project myProject;
    /**
     * Shared between the event thread, which adds to it, and pooled threads, which drain it; a
     * drain can also pick up runnables queued by a later batch.
     */
    private final LinkedBlockingQueue<Runnable> myPendingTasks = new LinkedBlockingQueue<Runnable>();

    public MyVirtualFileListener(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public void contentsChanged(VirtualFileEvent event) {
      scheduleTask(myProject, event.getFile(), new Consumer<VirtualFile>() {
        @Override
        public void consume(VirtualFile file) {
          tryFindTasksAndRun(file, myProject, event.isFromRefresh());
        }
      });
    }

    @Override
    public void propertyChanged(VirtualFilePropertyEvent event) {
      // Only renames trigger tasks, and generated files are skipped.
      if (VirtualFile.PROP_NAME.equals(event.getPropertyName())) {
        scheduleTask(myProject, event.getFile(), new Consumer<VirtualFile>() {
          @Override
          public void consume(VirtualFile file) {
            if (!TaskUtils.isGenerated(file)) {
              tryFindTasksAndRun(file, myProject, event.isFromRefresh());
            }
          }
        });
      }
    }

    @Override
    public void fileCreated(VirtualFileEvent event) {
      scheduleTask(myProject, event.getFile(), new Consumer<VirtualFile>() {
        @Override
        public void consume(VirtualFile file) {
          if (file.isDirectory()) {
            // For a new directory, every descendant file is handled individually, and symlinks are
            // not followed.
            VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
              @Override
              public void afterChildrenVisited(@NotNull VirtualFile aFile) {
                if (!aFile.isDirectory()) {
                  tryFindTaskAndRunForCreatedFile(aFile, event.isFromRefresh());
                }
              }
            });
          }
          else {
            tryFindTaskAndRunForCreatedFile(file, event.isFromRefresh());
          }
        }
      });
    }

    /**
     * Validity and disposal are checked again when the runnable runs, since it runs later on a
     * pooled thread.
     */
    private void scheduleTask(@NotNull final Project project,
                              @NotNull final VirtualFile file,
                              @NotNull final Consumer<VirtualFile> task) {
      myPendingTasks.add(new Runnable() {
        @Override
        public void run() {
          if (file.isValid() && !project.isDisposed()) {
            task.consume(file);
          }
        }
      });
    }

    private void tryFindTaskAndRunForCreatedFile(@NotNull VirtualFile file, boolean fromRefresh) {
      // Skips files the task runner reports as being refreshed by URL, as well as invalid or
      // generated files.
      if (!TaskRunner.getInstance().inRefreshState(file.getUrl()) && file.isValid() && !TaskUtils.isGenerated(file)) {
        tryFindTasksAndRun(file, myProject, fromRefresh);
      }
    }

    /**
     * Nothing is needed before changes are applied.
     */
    @Override
    public void before(@NotNull List<? extends VFileEvent> events) {

    }

    @Override
    public void after(@NotNull List<? extends VFileEvent> events) {
      for (VFileEvent event : events) {
        // Dispatches each event to the callbacks above, which only enqueue.
        BulkVirtualFileListenerAdapter.fireAfter(this, event);
      }

      // Queued runnables run on a pooled thread, so task lookup and runs stay off the thread
      // delivering events.
      ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
        @Override
        public void run() {
          // poll returns null when the queue is empty, which ends the loop.
          for (Runnable runnable = myPendingTasks.poll(); runnable != null; runnable = myPendingTasks.poll()) {
            runnable.run();
          }
        }
      });
    }
  }


}
