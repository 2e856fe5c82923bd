// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public interface TextEditor extends FileEditor {
  @NotNull
  Editor getEditor();
}
