// Stand-in for the host IDE's API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/** One document per file, loaded from disk; a document changed since its last load or save is unsaved. */
public class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();
  private final Map<VirtualFile, Document> myDocuments = new ConcurrentHashMap<>();
  private final Map<Document, Long> mySavedStamps = new ConcurrentHashMap<>();

  @NotNull
  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  @Nullable
  public Document getDocument(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) return null;
    return myDocuments.computeIfAbsent(file, f -> {
      try {
        // Reads the file as UTF-8 and keeps its line separators, while IntelliJ decodes with the
        // file's charset and turns the separators into \n.
        Document document = new Document(Files.readString(f.toFile().toPath()));
        mySavedStamps.put(document, document.getModificationStamp());
        return document;
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  @Nullable
  public VirtualFile getFile(@NotNull Document document) {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  @NotNull
  public Document[] getUnsavedDocuments() {
    List<Document> result = new ArrayList<>();
    for (Document document : myDocuments.values()) {
      if (isDocumentUnsaved(document)) result.add(document);
    }
    return result.toArray(new Document[0]);
  }

  public boolean isDocumentUnsaved(@NotNull Document document) {
    return mySavedStamps.getOrDefault(document, -1L) != document.getModificationStamp();
  }

  public boolean isFileModified(@NotNull VirtualFile file) {
    Document document = myDocuments.get(file);
    return document != null && isDocumentUnsaved(document);
  }

  /** Writes the text to the file, which reports the change. */
  public void saveDocument(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !isDocumentUnsaved(document)) return;
    long stamp = document.getModificationStamp();
    try {
      // Writes UTF-8 with the document's own separators, while IntelliJ writes in the file's
      // charset and restores its line separator.
      file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    mySavedStamps.put(document, stamp);
  }

  /** Gives the document the file's text on disk; it is saved from then on. */
  public void reloadFromDisk(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null) return;
    try {
      document.setText(Files.readString(file.toFile().toPath()));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    mySavedStamps.put(document, document.getModificationStamp());
  }
}
