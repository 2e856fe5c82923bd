// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.openapi.extensions.*;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

import javax.swing.JComponent;

/** Asks each provider for its banner over every editor of a file and puts it on top of the editor, or takes it away. */
public class EditorNotifications {
  public static final ExtensionPointName<Provider> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.editorNotificationProvider");

  private final Project myProject;

  public abstract static class Provider<T extends JComponent> {
    @NotNull
    public abstract Key<T> getKey();

    @Nullable
    public abstract T createNotificationPanel(@NotNull VirtualFile file, @NotNull FileEditor fileEditor);
  }

  public EditorNotifications(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static EditorNotifications getInstance(@NotNull Project project) {
    return project.getService(EditorNotifications.class, () -> new EditorNotifications(project));
  }

  @SuppressWarnings("unchecked")
  public void updateNotifications(@NotNull VirtualFile file) {
    // Runs at once on the calling thread here; the platform queues the update and applies the
    // panels later.
    for (FileEditor editor : FileEditorManager.getInstance(myProject).getAllEditors(file)) {
      for (Provider<JComponent> provider : Extensions.getArea(myProject).getExtensionPoint(EXTENSION_POINT_NAME).getExtensionList()) {
        JComponent old = editor.getUserData(provider.getKey());
        if (old != null) editor.getComponent().remove(old);
        JComponent panel = provider.createNotificationPanel(file, editor);
        editor.putUserData(provider.getKey(), panel);
        if (panel != null) editor.getComponent().add(panel, 0);
      }
    }
  }
}
