// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.*;
import org.jetbrains.annotations.*;

import java.io.File;
import java.util.Arrays;

/** A file or folder of the local file system, over {@link File}. */
public class VirtualFile {
  public static final String PROP_NAME = "name";
  private final File myFile;

  /**
   * Each lookup makes a new instance, and instances compare by path, not cached one per file as in
   * the platform.
   */
  public VirtualFile(@NotNull File file) {
    myFile = file.getAbsoluteFile();
  }

  @NotNull
  public String getPath() {
    return myFile.getPath().replace(File.separatorChar, '/');
  }

  @NotNull
  public String getUrl() {
    return "file://" + getPath();
  }

  @NotNull
  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  @NotNull
  public String getCanonicalPath() {
    return getPath();
  }

  @NotNull
  public String getName() {
    return myFile.getName();
  }

  @Nullable
  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  public boolean exists() {
    return myFile.exists();
  }

  public boolean isValid() {
    return myFile.exists();
  }

  @Nullable
  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : new VirtualFile(parent);
  }

  @NotNull
  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return new VirtualFile[0];
    Arrays.sort(files);
    return Arrays.stream(files).map(VirtualFile::new).toArray(VirtualFile[]::new);
  }

  @Nullable
  public VirtualFile findChild(@NotNull String name) {
    File child = new File(myFile, name);
    return child.exists() ? new VirtualFile(child) : null;
  }

  @NotNull
  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  /** Writes the file; the change is published as the host's file system does. */
  public void setBinaryContent(@NotNull byte[] content) throws java.io.IOException {
    // No write action is needed here, unlike the platform, which asserts write access.
    java.nio.file.Files.write(myFile.toPath(), content);
    LocalFileSystem.getInstance().contentsWritten(myFile);
  }

  @NotNull
  public File toFile() {
    return myFile;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile && ((VirtualFile)o).myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }
}
