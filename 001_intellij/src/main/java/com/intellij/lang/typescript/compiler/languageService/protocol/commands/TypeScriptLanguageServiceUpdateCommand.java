/*
 * Snapshots every unsaved document when constructed, keyed by normalized path, recording its
 * modification stamp and the document itself. Because the snapshot happens in the constructor, a
 * command reflects the moment it was made, which is why the service creates a new one for each
 * request.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The unsaved documents at the time it is made, by path, with their modification stamps; the
 * cache turns it into the contents the service doesn't have yet.
 */
public class TypeScriptLanguageServiceUpdateCommand implements JSLanguageServiceCommand {
  public final Map<String, Long> myChangedFilesToTimeStamp = new HashMap<>();
  /**
   * Holds the Document, not its text, so text read later may be newer than the stamp recorded
   * here.
   */
  public final Map<String, Document> myUnsavedFilesContent = new HashMap<>();

  public TypeScriptLanguageServiceUpdateCommand() {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    for (Document document : manager.getUnsavedDocuments()) {
      VirtualFile file = manager.getFile(document);
      // An unsaved document with no file has no path to key it, so it is skipped.
      if (file == null) continue;
      String path = TypeScriptCompilerConfigUtil.normalizeNameAndPath(file);
      myChangedFilesToTimeStamp.put(path, document.getModificationStamp());
      // If two documents normalize to the same path, only the last one seen is kept.
      myUnsavedFilesContent.put(path, document);
    }
  }

  @NotNull
  @Override
  public String getCommand() {
    return "updateFiles";
  }

  @NotNull
  @Override
  public String getType() {
    return TYPE_REQUEST;
  }

  @Nullable
  @Override
  public String getPresentableText(@NotNull Project project) {
    return null;
  }
}
