// Stand-in for the host IDE's API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.fileEditor.impl.TextEditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/**
 * The project's open editors. Each {@code openFile} opens one more editor of the file (as in another
 * split), with the before and after events on the project's message bus.
 */
public class FileEditorManager {
  private final Project myProject;
  private final Map<VirtualFile, List<FileEditor>> myEditors = new LinkedHashMap<>();

  public FileEditorManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static FileEditorManager getInstance(@NotNull Project project) {
    return project.getService(FileEditorManager.class, () -> new FileEditorManager(project));
  }

  @NotNull
  public FileEditor[] openFile(@NotNull VirtualFile file, boolean focusEditor) {
    myProject.getMessageBus().syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileOpened(this, file);
    synchronized (myEditors) {
      myEditors.computeIfAbsent(file, f -> new ArrayList<>()).add(new TextEditorImpl(myProject, file));
    }
    myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
    return getAllEditors(file);
  }

  public void closeFile(@NotNull VirtualFile file) {
    myProject.getMessageBus().syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileClosed(this, file);
    synchronized (myEditors) {
      myEditors.remove(file);
    }
    myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
  }

  @NotNull
  public FileEditor[] getAllEditors(@NotNull VirtualFile file) {
    synchronized (myEditors) {
      return myEditors.getOrDefault(file, List.of()).toArray(new FileEditor[0]);
    }
  }

  @NotNull
  public FileEditor[] getAllEditors() {
    synchronized (myEditors) {
      return myEditors.values().stream().flatMap(List::stream).toArray(FileEditor[]::new);
    }
  }

  /** The editor opened last has the focus, so its file is the selected one. */
  @NotNull
  public VirtualFile[] getSelectedFiles() {
    VirtualFile[] open = getOpenFiles();
    return open.length == 0 ? open : new VirtualFile[]{open[open.length - 1]};
  }

  @NotNull
  public VirtualFile[] getOpenFiles() {
    synchronized (myEditors) {
      return myEditors.keySet().toArray(new VirtualFile[0]);
    }
  }
}
