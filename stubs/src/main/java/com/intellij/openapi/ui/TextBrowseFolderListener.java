// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class TextBrowseFolderListener {
  /**
   * Ignores the descriptor, which the IDE's file chooser uses.
   */
  public TextBrowseFolderListener(@NotNull FileChooserDescriptor descriptor) {
  }

  protected void onFileChosen(@NotNull VirtualFile chosenFile) {
  }
}
