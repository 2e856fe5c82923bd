/*
 * Builds and updates a language service's tool window, doing all tab work on the dispatch thread.
 * Consoles may be created before the window exists: they are kept in a concurrent map and become
 * tabs when lazyInit builds the window, or are inserted at the front if it is already built. The
 * two error panels are created lazily under the object's lock and then reused; logCurrentErrors
 * and cleanErrorsPanel reach them through invokeLater. myTabs is null until lazyInit builds the
 * window and again after resetToolWindow, and every task that touches tabs checks it.
 */
package com.intellij.lang.javascript.service.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ui.MessageCategory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A language service's tool window: a toolbar with the service's actions, one console per service
 * process, the errors of the current file and the project errors. It is registered on the first
 * lazyInit whose condition holds.
 */
public abstract class JSLanguageServiceToolWindowManager implements Disposable {
  @NotNull private final Project myProject;
  @NotNull private final String myId;
  @Nullable private final Icon myIcon;
  @NotNull private final AnAction[] myActions;
  /**
   * Concurrent because consoles are created from service worker threads while the dispatch thread
   * iterates the map.
   */
  protected final Map<String, ConsoleViewImpl> myServiceConsoles = new ConcurrentHashMap<>();
  /**
   * Volatile because the panels are created under the lock but read without it by dispatch-thread
   * tasks.
   */
  @Nullable private volatile NewErrorTreeViewPanel myCurrentErrorsPanel;
  @Nullable private volatile NewErrorTreeViewPanel myProjectErrorsPanel;
  /**
   * Read and written only inside dispatch-thread tasks.
   */
  @Nullable private JTabbedPane myTabs;
  /**
   * Title prefix for the current-file errors tab; null gives plain "Errors".
   */
  @Nullable private String myName;

  protected JSLanguageServiceToolWindowManager(@NotNull Project project,
                                               @NotNull String id,
                                               @Nullable String helpId,
                                               @Nullable Icon icon,
                                               @NotNull AnAction... actions) {
    myProject = project;
    myId = id;
    myIcon = icon;
    myActions = actions;
  }

  /**
   * Registers the tool window on the dispatch thread, once, if the condition then holds.
   */
  public void lazyInit(@NotNull Condition<JSLanguageServiceToolWindowManager> condition) {
    ApplicationManager.getApplication().invokeLater(() -> {
      // The myTabs check makes the window register once; a false condition leaves myTabs null, so
      // a later call can try again.
      if (myTabs != null || myProject.isDisposed() || !condition.value(this)) return;
      JTabbedPane tabs = new JTabbedPane();
      myTabs = tabs;
      // Consoles created before the window get their tabs here; later ones are inserted by
      // getOrCreateConsole.
      myServiceConsoles.forEach((name, console) -> tabs.addTab(name, console.getComponent()));
      // Tab order is the service consoles, then the current-file errors, then the project errors.
      tabs.addTab(getErrorsTitle(), createOrGetCurrentTreeViewPanel());
      tabs.addTab(getProjectErrorsTitle(), getProjectErrorsPanel());
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(createToolbar(myActions), BorderLayout.NORTH);
      panel.add(tabs, BorderLayout.CENTER);
      ToolWindowManager.getInstance(myProject).registerToolWindow(myId, panel, myIcon);
    });
  }

  @NotNull
  private JComponent createToolbar(@NotNull AnAction[] actions) {
    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (AnAction action : actions) {
      Presentation presentation = action.getTemplatePresentation();
      JButton button = new JButton(presentation.getText(), presentation.getIcon());
      // Actions may wait for their service, so they run off the dispatch thread.
      button.addActionListener(e -> ApplicationManager.getApplication().executeOnPooledThread(
        () -> action.actionPerformed(new AnActionEvent(SimpleDataContext.getProjectContext(myProject), presentation))));
      toolbar.add(button);
    }
    return toolbar;
  }

  @NotNull
  protected ConsoleViewImpl createConsole() {
    // Overridable so subclasses can supply their own console.
    return new ConsoleViewImpl(myProject, GlobalSearchScope.allScope(myProject), true, false);
  }

  @NotNull
  public ConsoleViewImpl getOrCreateConsole(@NotNull String name) {
    // computeIfAbsent gives one console per name even under concurrent calls. Its tab goes in at
    // index 0, ahead of the error tabs; if the window is not built yet, lazyInit adds the tab from
    // the map later.
    return myServiceConsoles.computeIfAbsent(name, key -> {
      ConsoleViewImpl console = createConsole();
      ApplicationManager.getApplication().invokeLater(() -> {
        if (myTabs != null) myTabs.insertTab(key, null, console.getComponent(), null, 0);
      });
      return console;
    });
  }

  public void removeConsole(@NotNull String name) {
    // An unknown name does nothing.
    ConsoleViewImpl console = myServiceConsoles.remove(name);
    if (console == null) return;
    // The console is disposed at once; only the tab removal waits for the dispatch thread.
    console.dispose();
    ApplicationManager.getApplication().invokeLater(() -> {
      if (myTabs != null) myTabs.remove(console.getComponent());
    });
  }

  /**
   * No extra buttons by default; subclasses return actions for the toolbar at the right edge of
   * each error panel.
   */
  protected AnAction[] getErrorPanelRightActions(boolean isProjectErrors) {
    return new AnAction[0];
  }

  @NotNull
  protected String getProjectErrorsTitle() {
    return "Project Errors";
  }

  /**
   * The running service's name titles the current-file errors tab.
   */
  public void setName(@Nullable String name) {
    // Stored at once, so a window built later gets the right title; only the retitle of an
    // existing tab is deferred.
    myName = name;
    ApplicationManager.getApplication().invokeLater(() -> {
      JTabbedPane tabs = myTabs;
      // The index is -1 while no window is built, so nothing is retitled and lazyInit later uses
      // the stored name.
      int index = tabs == null ? -1 : tabs.indexOfComponent(myCurrentErrorsPanel);
      if (index >= 0) tabs.setTitleAt(index, getErrorsTitle());
    });
  }

  @NotNull
  private String getErrorsTitle() {
    // Example: name "TypeScript" gives "TypeScript Errors".
    return myName == null ? "Errors" : myName + " Errors";
  }

  @Nullable
  public NewErrorTreeViewPanel getCurrentErrorTreeViewPanel() {
    return myCurrentErrorsPanel;
  }

  @NotNull
  public synchronized NewErrorTreeViewPanel createOrGetCurrentTreeViewPanel() {
    NewErrorTreeViewPanel panel = myCurrentErrorsPanel;
    if (panel == null) {
      panel = createErrorsPanel(false);
      myCurrentErrorsPanel = panel;
      // A new current panel gets its empty text at creation; subclasses may override that text.
      updateCurrentErrorsEmptyText(panel);
    }
    return panel;
  }

  @NotNull
  public synchronized NewErrorTreeViewPanel getProjectErrorsPanel() {
    NewErrorTreeViewPanel panel = myProjectErrorsPanel;
    if (panel == null) {
      panel = createErrorsPanel(true);
      panel.getEmptyText().setText("No errors");
      myProjectErrorsPanel = panel;
    }
    return panel;
  }

  @NotNull
  private NewErrorTreeViewPanel createErrorsPanel(boolean isProjectErrors) {
    NewErrorTreeViewPanel panel = new NewErrorTreeViewPanel(myProject, null);
    // Toolbar on the east side holding getErrorPanelRightActions, which is empty by default.
    panel.add(createToolbar(getErrorPanelRightActions(isProjectErrors)), BorderLayout.EAST);
    return panel;
  }

  /**
   * Also called after an empty list is logged for the current file, so subclasses can adapt the
   * text.
   */
  protected void updateCurrentErrorsEmptyText(@NotNull NewErrorTreeViewPanel panel) {
    panel.getEmptyText().setText("No errors");
  }

  /**
   * Replaces the messages of the current-file panel, or of the project panel when isProjectErrors.
   */
  public void logCurrentErrors(@NotNull List<JSLanguageServiceAnnotationResult> errors, boolean isProjectErrors) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (myProject.isDisposed()) return;
      // Creating the panel here keeps errors logged before the window exists; lazyInit later adds
      // that same panel as a tab.
      NewErrorTreeViewPanel panel = isProjectErrors ? getProjectErrorsPanel() : createOrGetCurrentTreeViewPanel();
      // Clearing first makes each call replace the panel's contents rather than add to them.
      panel.clearMessages();
      for (JSLanguageServiceAnnotationResult error : errors) {
        String path = error.getFileAbsoluteSystemDependPath();
        // Only the WARNING category maps to a warning, and everything else counts as an error.
        // Null text shows as "null". A null path, or one with no local file, gives no file. The
        // result itself is attached as the message's data.
        panel.addMessage(JSLanguageServiceAnnotationResult.WARNING.equals(error.getCategory()) ? MessageCategory.WARNING : MessageCategory.ERROR,
                         new String[]{String.valueOf(error.getErrorText())},
                         path == null ? null : LocalFileSystem.getInstance().findFileByIoFile(new File(path)),
                         error.getLine(), error.getColumn(), error);
      }
      // Only the current panel resets its empty text; the project panel keeps the "No errors" it
      // got at creation.
      if (!isProjectErrors && errors.isEmpty()) updateCurrentErrorsEmptyText(panel);
    });
  }

  public void cleanErrorsPanel() {
    ApplicationManager.getApplication().invokeLater(() -> {
      // Panels that were never created are skipped.
      NewErrorTreeViewPanel current = myCurrentErrorsPanel;
      NewErrorTreeViewPanel project = myProjectErrorsPanel;
      if (current != null) current.clearMessages();
      if (project != null) project.clearMessages();
    });
  }

  /**
   * Drops the registered window; the next lazyInit registers it anew.
   */
  public void resetToolWindow() {
    ApplicationManager.getApplication().invokeLater(() -> {
      ToolWindowManager.getInstance(myProject).unregisterToolWindow(myId);
      // Cleared so the next lazyInit builds and registers the window again.
      myTabs = null;
    });
  }

  public boolean needActivateProgressPanel() {
    // False by default; subclasses override it.
    return false;
  }

  @Override
  public void dispose() {
    // Only the consoles are disposed; the panels and the registered window are left as they are.
    myServiceConsoles.values().forEach(ConsoleViewImpl::dispose);
    myServiceConsoles.clear();
  }
}
