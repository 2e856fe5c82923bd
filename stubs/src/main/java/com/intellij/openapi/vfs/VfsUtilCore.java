// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.nio.file.Files;

public class VfsUtilCore {
  /** Visits the file and everything below it; a folder's {@code afterChildrenVisited} comes after its children. */
  public static void visitChildrenRecursively(@NotNull VirtualFile file, @NotNull VirtualFileVisitor<?> visitor) {
    if (visitor.visitFile(file) && file.isDirectory() && (visitor.myFollowSymlinks || !Files.isSymbolicLink(file.toFile().toPath()))) {
      for (VirtualFile child : file.getChildren()) {
        visitChildrenRecursively(child, visitor);
      }
    }
    visitor.afterChildrenVisited(file);
  }

  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    String a = ancestor.getPath(), f = file.getPath();
    return f.equals(a) ? !strict : f.startsWith(a.endsWith("/") ? a : a + "/");
  }

  @NotNull
  public static java.io.File virtualToIoFile(@NotNull VirtualFile file) {
    return file.toFile();
  }

  /** The path of {@code file} below {@code ancestor}, with {@code separator}; null if it is not below. */
  @org.jetbrains.annotations.Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor, char separator) {
    if (!isAncestor(ancestor, file, false)) return null;
    String relative = file.getPath().substring(ancestor.getPath().length());
    return (relative.startsWith("/") ? relative.substring(1) : relative).replace('/', separator);
  }

  @NotNull
  public static String loadText(@NotNull VirtualFile file) throws java.io.IOException {
    return Files.readString(file.toFile().toPath());
  }
}
