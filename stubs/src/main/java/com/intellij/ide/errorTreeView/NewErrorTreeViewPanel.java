// Stand-in for the host IDE's API.
package com.intellij.ide.errorTreeView;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.*;
import org.jetbrains.annotations.*;

import javax.swing.*;
import java.awt.BorderLayout;
import java.util.*;

/** A list of messages, each "file:line:column: text", with an empty text when there are none; each added message is printed. */
public class NewErrorTreeViewPanel extends JPanel implements Disposable {
  private final DefaultListModel<String> myModel = new DefaultListModel<>();
  private final StatusText myEmptyText = new StatusText();

  public NewErrorTreeViewPanel(@NotNull Project project, @Nullable String helpId) {
    super(new BorderLayout());
    add(new JScrollPane(new JList<>(myModel)), BorderLayout.CENTER);
  }

  public void addMessage(int type, @NotNull String[] text, @Nullable VirtualFile file, int line, int column, @Nullable Object data) {
    String prefix = type == MessageCategory.ERROR ? "ERROR " : type == MessageCategory.WARNING ? "WARNING " : "";
    String place = file == null ? "" : file.getPath() + ":" + (line + 1) + ":" + (column + 1) + ": ";
    myModel.addElement(prefix + place + String.join("\n", text));
    // the tool window that shows the list is the host's: its messages are shown on standard output
    System.out.println(myModel.lastElement());
  }

  public void clearMessages() {
    myModel.clear();
  }

  @NotNull
  public List<String> getMessages() {
    return Collections.list(myModel.elements());
  }

  @NotNull
  public StatusText getEmptyText() {
    return myEmptyText;
  }

  @Override
  public void dispose() {
    myModel.clear();
  }
}
