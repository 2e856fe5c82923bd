/*
 * Editor notification provider that shows a linter's file-level message as a banner above the
 * editors of a file. The static setNotification and clearNotification store or remove that message
 * in the user data of every open editor of the file, under the key registered for the linter name.
 * They ask for a notifications refresh only when some editor's stored value actually changed.
 * createNotificationPanel later reads the value back through getFileNotificationKey, so the banner
 * appears only if a subclass returns the same key its linter name maps to. It returns no panel
 * while the linter's inspection is disabled.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.ui.LightColors;
import com.intellij.xml.util.XmlStringUtil;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSLinterEditorNotificationPanel extends EditorNotifications.Provider<EditorNotificationPanel> {
  protected final Class<? extends JSLinterInspection> myInspectionClass;

  protected JSLinterEditorNotificationPanel(Class<? extends JSLinterInspection> inspectionClass) {
    myInspectionClass = inspectionClass;
  }

  abstract protected Key<JSLinterFileLevelAnnotation> getFileNotificationKey();

  abstract protected @Nullable Icon getIcon();

  public static void setNotification(
    Project project, @NotNull final String linterName,
    @NotNull final VirtualFile virtualFile, @NotNull final JSLinterFileLevelAnnotation annotation) {
    final Key<JSLinterFileLevelAnnotation> key = JSLinterEditorPanelCreator.getInstance(project).getLinterNotificationsKey(linterName);
    final FileEditor[] allEditors = FileEditorManager.getInstance(project).getAllEditors(virtualFile);
    boolean notificationsChanged = false;
    for (FileEditor editor : allEditors) {
      // Comparing.equal accepts nulls, so an editor that had no value before counts as changed on
      // the first set.
      final JSLinterFileLevelAnnotation prev = editor.getUserData(key);
      editor.putUserData(key, annotation);
      notificationsChanged |= !Comparing.equal(prev, annotation);
    }
    if (notificationsChanged) {
      EditorNotifications.getInstance(project).updateNotifications(virtualFile);
    }
  }

  public static void clearNotification(Project project, @NotNull final String linterName, @NotNull final VirtualFile virtualFile) {
    final Key<JSLinterFileLevelAnnotation> key = JSLinterEditorPanelCreator.getInstance(project).getLinterNotificationsKey(linterName);
    final FileEditor[] allEditors = FileEditorManager.getInstance(project).getAllEditors(virtualFile);
    boolean notificationsChanged = false;
    for (FileEditor editor : allEditors) {
      // The old value is checked before it is removed, so clearing editors that held nothing
      // triggers no refresh.
      notificationsChanged |= editor.getUserData(key) != null;
      editor.putUserData(key, null);
    }
    if (notificationsChanged) {
      EditorNotifications.getInstance(project).updateNotifications(virtualFile);
    }
  }

  @Nullable
  @Override
  public EditorNotificationPanel createNotificationPanel(@NotNull VirtualFile file, @NotNull FileEditor fileEditor) {
    final Project project = ProjectUtil.guessCurrentProject(fileEditor.getComponent());
    if (!JSLinterInspection.isToolEnabled(project, myInspectionClass)) {
      return null;
    }

    final JSLinterFileLevelAnnotation data = fileEditor.getUserData(getFileNotificationKey());
    if (data == null) {
      return null;
    }

    String[] lines = StringUtil.splitByLines(data.getMessage());
    // If splitting yields no lines, as for an empty message, the whole message is used as the
    // banner text.
    String firstLine = lines.length == 0 ? data.getMessage() : lines[0];
    // Escaping comes before HTML wrapping, so markup characters in the linter message are shown as
    // text.
    firstLine = XmlStringUtil.wrapInHtml(XmlStringUtil.escapeString(firstLine));
    // Newlines become br tags only after escaping, so the tooltip shows the full message line by
    // line while the banner shows the first line.
    final String tooltip = XmlStringUtil.wrapInHtml(XmlStringUtil.escapeString(data.getMessage()).replace("\n", "<br/>"));
    // ERROR severity gives a red panel, and every other severity gives a yellow one.
    final Color panelColor = HighlightSeverity.ERROR.equals(data.getSeverity()) ? LightColors.RED : LightColors.YELLOW;
    final EditorNotificationPanel panel = new EditorNotificationPanel(panelColor);
    panel.setText(firstLine);

    final Icon icon = getIcon();
    if (icon != null) {
      panel.icon(icon);
    }

    final List<IntentionAction> fixes = data.getFixes().getOtherFixes();
    if (fixes != null) {
      for (final IntentionAction fix : fixes) {
        // Each fix becomes a link that invokes it with this project and no editor or file.
        panel.createActionLabel(fix.getText(), () -> fix.invoke(project, null, null));
      }
    }
    panel.setToolTipText(tooltip);
    return panel;
  }
}
