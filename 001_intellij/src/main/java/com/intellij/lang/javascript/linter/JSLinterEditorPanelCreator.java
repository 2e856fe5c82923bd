/*
 * Registers one editor notification provider for each linter descriptor when the project component
 * starts, and keeps the per-descriptor user-data keys under which file-level lint annotations are
 * stored on file editors. initComponent fills two lookup maps: descriptor name to annotation key,
 * and inspection class to descriptor. The public getters read those maps. A message-bus listener
 * carries annotations across a reopen: before a file opens it saves annotations from the file's
 * first existing editor, and after the open it puts them on editors that have none. Closing a
 * file, or closing the project, clears the annotations from the editors.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerAdapter;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterEditorPanelCreator extends AbstractProjectComponent {
  /**
   * Keyed by descriptor uniqueName and filled only in initComponent, so a lookup made before that
   * returns null.
   */
  private final Map<String, Key<JSLinterFileLevelAnnotation>> myKeys = new HashMap<String, Key<JSLinterFileLevelAnnotation>>();
  /**
   * If two descriptors share an inspection class, the one registered later replaces the earlier
   * one.
   */
  private final Map<Class<? extends JSLinterInspection>, JSLinterDescriptor> myDescriptorsMap =
    new HashMap<Class<? extends JSLinterInspection>, JSLinterDescriptor>();
  private final FileEditorManager myEditorManager;

  public JSLinterEditorPanelCreator(Project project, @NotNull FileEditorManager editorManager) {
    super(project);
    myEditorManager = editorManager;
    // Connecting with the project as parent disposable ends both subscriptions when the project is
    // disposed.
    final MessageBusConnection connection = project.getMessageBus().connect(project);
    final MyFileEditorManagerListener handler = new MyFileEditorManagerListener();
    // One handler serves both topics because beforeFileOpened saves the state that fileOpened
    // later restores.
    connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, handler);
    connection.subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, handler);
  }

  @NotNull
  public String getComponentName() {
    return "JSLinterEditorPanelCreator";
  }

  @NotNull
  public static JSLinterEditorPanelCreator getInstance(final Project project) {
    return project.getComponent(JSLinterEditorPanelCreator.class);
  }

  public void initComponent() {
    final ExtensionPoint<EditorNotifications.Provider> extensionPoint = Extensions.getArea(myProject).
      <EditorNotifications.Provider>getExtensionPoint(EditorNotifications.EXTENSION_POINT_NAME);

    final JSLinterDescriptor[] linterDescriptors = JSLinterDescriptor.EP_NAME.getExtensions();
    for (JSLinterDescriptor descriptor : linterDescriptors) {
      final MyJSLinterEditorNotificationPanel extension = new MyJSLinterEditorNotificationPanel(descriptor);
      // The provider goes into the project's extension area, so each project gets its own panel
      // instances, and the key stored next is the one this instance reads.
      extensionPoint.registerExtension(extension);
      myKeys.put(descriptor.uniqueName(), extension.getFileNotificationKey());
      myDescriptorsMap.put(descriptor.getInspectionClass(), descriptor);
    }
  }

  public void projectClosed() {
    final FileEditor[] editors = myEditorManager.getAllEditors();
    for (FileEditor editor : editors) {
      // Every known annotation key is cleared, whether or not that linter ever ran on the file.
      for (Key<JSLinterFileLevelAnnotation> key : myKeys.values()) {
        editor.putUserData(key, null);
      }
    }
  }

  /**
   * Returns null for any inspection class whose descriptor was not registered in initComponent.
   */
  public JSLinterDescriptor getDescriptorByInspectionClass(@NotNull final Class<? extends JSLinterInspection> clazz) {
    return myDescriptorsMap.get(clazz);
  }

  public Key<JSLinterFileLevelAnnotation> getLinterNotificationsKey(@NotNull final String descriptorName) {
    return myKeys.get(descriptorName);
  }

  private static class MyJSLinterEditorNotificationPanel extends JSLinterEditorNotificationPanel {
    private final Key<EditorNotificationPanel> myNotificationPanelKey;
    private final Key<JSLinterFileLevelAnnotation> myKey;
    private final JSLinterDescriptor myDescriptor;

    public MyJSLinterEditorNotificationPanel(final JSLinterDescriptor descriptor) {
      super(descriptor.getInspectionClass());
      myDescriptor = descriptor;
      // For a uniqueName of foo, this key is named javascript.linter.foo.notification and the
      // annotation key below javascript.linter.foo.notification.panel.
      myNotificationPanelKey = Key.create("javascript.linter." + myDescriptor.uniqueName() + ".notification");
      myKey = Key.create("javascript.linter." + myDescriptor.uniqueName() + ".notification.panel");
    }

    @Override
    protected Key<JSLinterFileLevelAnnotation> getFileNotificationKey() {
      return myKey;
    }

    @Nullable
    @Override
    protected Icon getIcon() {
      return myDescriptor.getIcon();
    }

    @NotNull
    @Override
    public Key<EditorNotificationPanel> getKey() {
      return myNotificationPanelKey;
    }
  }

  private class MyFileEditorManagerListener extends FileEditorManagerAdapter implements FileEditorManagerListener.Before {

    /**
     * Pending annotations per file: filled in beforeFileOpened, then either used by fileOpened or
     * discarded by fileClosed.
     */
    private final MultiMap<VirtualFile, Pair<Key<JSLinterFileLevelAnnotation>, JSLinterFileLevelAnnotation>> myMap =
      new MultiMap<VirtualFile, Pair<Key<JSLinterFileLevelAnnotation>, JSLinterFileLevelAnnotation>>();

    @Override
    public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
      // Removing the entries rather than reading them means they are applied at most once.
      Collection<Pair<Key<JSLinterFileLevelAnnotation>, JSLinterFileLevelAnnotation>> pairs = myMap.remove(file);
      if (pairs == null) return;
      Map<Key<JSLinterFileLevelAnnotation>, JSLinterFileLevelAnnotation> map = pairs.stream().collect(
        Collectors.toMap(pair -> pair.getFirst(), pair -> pair.getSecond())
      );
      final FileEditor[] editors = source.getAllEditors(file);
      for (FileEditor editor : editors) {
        for (Key<JSLinterFileLevelAnnotation> key : map.keySet()) {
          JSLinterFileLevelAnnotation data = editor.getUserData(key);
          // Editors that already hold an annotation keep it, so newer results are not overwritten
          // by saved ones; each remaining editor gets its own new annotation object built from the
          // saved one.
          if (data == null) {
            editor.putUserData(key, new JSLinterFileLevelAnnotation(map.get(key)));
          }
        }
      }
    }

    @Override
    public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
      // Drops saved annotations so a later open of the same file does not restore stale results.
      myMap.remove(file);

      final FileEditor[] editors = source.getAllEditors(file);
      for (FileEditor editor : editors) {
        for (Key<JSLinterFileLevelAnnotation> key : myKeys.values()) {
          editor.putUserData(key, null);
        }
      }
    }

    @Override
    public void beforeFileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
      final FileEditor[] editors = source.getAllEditors(file);
      // Only the first editor is read. A file with no editor yet saves nothing, and fileOpened
      // then returns early.
      if (editors.length > 0) {
        FileEditor editor = editors[0];
        for (Key<JSLinterFileLevelAnnotation> key : myKeys.values()) {
          JSLinterFileLevelAnnotation data = editor.getUserData(key);
          if (data != null) {
            myMap.putValue(file, Pair.create(key, data));
          }
        }
      }
    }

    /**
     * Nothing is needed before closing; all cleanup happens in fileClosed.
     */
    @Override
    public void beforeFileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    }
  }
}
