// Stand-in for the host IDE's API.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;

/** A text editor of a file: a panel that holds the banners on top, over the file's document. */
public class TextEditorImpl extends UserDataHolderBase implements TextEditor {
  private final VirtualFile myFile;
  private final Editor myEditor;
  private final JPanel myComponent = new JPanel();

  public TextEditorImpl(@NotNull Project project, @NotNull VirtualFile file) {
    myFile = file;
    myEditor = new Editor(FileDocumentManager.getInstance().getDocument(file), project);
    myComponent.setLayout(new BoxLayout(myComponent, BoxLayout.Y_AXIS));
    // What the host's data context gives for the editor's component.
    myComponent.putClientProperty(Project.class, project);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public Editor getEditor() {
    return myEditor;
  }
}
