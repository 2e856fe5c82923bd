// Stand-in for the host IDE's API.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class FileUtil extends FileUtilRt {

  @NotNull
  public static String loadFile(@NotNull File file) throws IOException {
    return new String(loadFileBytes(file), StandardCharsets.UTF_8);
  }

  @NotNull
  public static byte[] loadFileBytes(@NotNull File file) throws IOException {
    try (InputStream in = new FileInputStream(file)) {
      return in.readAllBytes();
    }
  }

  /** The file's lines, as a list that may be changed. */
  @NotNull
  public static List<String> loadLines(@NotNull File file) throws IOException {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
      List<String> result = new ArrayList<>();
      for (String line; (line = reader.readLine()) != null; ) result.add(line);
      return result;
    }
  }

  public static void writeToFile(@NotNull File file, @NotNull String text) throws IOException {
    writeToFile(file, text.getBytes(StandardCharsets.UTF_8));
  }

  public static void writeToFile(@NotNull File file, @NotNull byte[] bytes) throws IOException {
    createParentDirs(file);
    Files.write(file.toPath(), bytes);
  }

  public static boolean createParentDirs(@NotNull File file) {
    File parent = file.getParentFile();
    return parent == null || createDirectory(parent);
  }

  public static boolean createDirectory(@NotNull File dir) {
    return dir.mkdirs() || dir.isDirectory();
  }

  /** Deletes a file or a directory with everything in it; true when nothing is left. */
  public static boolean delete(@NotNull File file) {
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    if (children != null) {
      for (File child : children) delete(child);
    }
    return file.delete() || !file.exists();
  }

  public static void copyContent(@NotNull File from, @NotNull File to) throws IOException {
    try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
      copy(in, out);
    }
  }

  /** Copies the files and folders under {@code from} that {@code filter} accepts. */
  public static void copyDir(@NotNull File from, @NotNull File to, @NotNull FileFilter filter) throws IOException {
    createDirectory(to);
    File[] children = from.listFiles();
    if (children == null) return;
    for (File child : children) {
      if (!filter.accept(child)) continue;
      File target = new File(to, child.getName());
      if (child.isDirectory()) copyDir(child, target, filter);
      else copyContent(child, target);
    }
  }

  public static void copy(@NotNull InputStream in, @NotNull OutputStream out) throws IOException {
    in.transferTo(out);
  }

  @NotNull
  public static String getNameWithoutExtension(@NotNull String name) {
    int i = name.lastIndexOf('.');
    return i < 0 ? name : name.substring(0, i);
  }

  /** The name with each character that a file name can't hold replaced by an underscore. */
  @NotNull
  public static String sanitizeFileName(@NotNull String name) {
    return name.replaceAll("[^\\w.\\- ]", "_");
  }
}
