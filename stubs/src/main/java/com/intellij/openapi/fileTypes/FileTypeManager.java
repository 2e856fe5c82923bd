// Stand-in for the host IDE's API.
package com.intellij.openapi.fileTypes;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.psi.css.CssFileType;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** File types by extension, as the host's file type registrations give them. */
public class FileTypeManager {
  private static final FileTypeManager ourInstance = new FileTypeManager();
  private final Map<String, FileType> myByExtension = new HashMap<>();

  private FileTypeManager() {
    associate(JavaScriptFileType.INSTANCE, "js", "jsx", "mjs", "cjs");
    associate(com.intellij.lang.javascript.TypeScriptFileType.INSTANCE, "ts", "tsx");
    associate(HtmlFileType.INSTANCE, "html", "htm");
    associate(CssFileType.INSTANCE, "css");
    associate(com.intellij.lang.css.CssDialectFileType.SCSS, "scss");
    associate(com.intellij.lang.css.CssDialectFileType.LESS, "less");
    associate(com.intellij.lang.css.CssDialectFileType.POSTCSS, "pcss");
    associate(PlainTextFileType.INSTANCE, "txt");
  }

  @NotNull
  public static FileTypeManager getInstance() {
    return ourInstance;
  }

  public void associate(@NotNull FileType type, @NotNull String... extensions) {
    for (String extension : extensions) {
      myByExtension.put(extension, type);
    }
  }

  /** The types of the associations, and the unknown type. */
  @NotNull
  public FileType[] getRegisteredFileTypes() {
    Set<FileType> types = new LinkedHashSet<>(myByExtension.values());
    types.add(UnknownFileType.INSTANCE);
    return types.toArray(new FileType[0]);
  }

  @NotNull
  public FileType getFileTypeByFileName(@NotNull String fileName) {
    int dot = fileName.lastIndexOf('.');
    // The extension lookup here is case-sensitive, so "a.JS" gives the unknown type, while
    // IntelliJ ignores case and also matches exact file names.
    FileType type = dot < 0 ? null : myByExtension.get(fileName.substring(dot + 1));
    return type != null ? type : UnknownFileType.INSTANCE;
  }
}
