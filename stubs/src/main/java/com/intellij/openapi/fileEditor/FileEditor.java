// Stand-in for the host IDE's API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface FileEditor extends UserDataHolder {
  @NotNull
  JComponent getComponent();

  VirtualFile getFile();
}
