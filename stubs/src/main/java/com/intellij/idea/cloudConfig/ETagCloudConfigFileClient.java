// Stand-in for the host IDE's API.
package com.intellij.idea.cloudConfig;

import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.*;

import java.io.*;
import java.nio.file.Files;
import java.security.*;
import java.util.*;

/**
 * The settings storage server, replaced by a folder store: a path names a file under the folder, and a
 * file's ETag is the digest of its content. The tags this machine last saw are kept in {@code tagsFile}.
 */
public class ETagCloudConfigFileClient {
  private final File myRoot;
  private final File myTagsFile;
  private final Properties myTags = new Properties();

  public ETagCloudConfigFileClient(@NotNull File root, @NotNull File tagsFile) {
    myRoot = root;
    myTagsFile = tagsFile;
    if (tagsFile.isFile()) {
      try (InputStream in = new FileInputStream(tagsFile)) {
        myTags.load(in);
      }
      catch (IOException e) {
        myTags.clear();
      }
    }
  }

  /** The names of the files in a folder of the store. */
  @NotNull
  public List<String> list(@NotNull String path) throws IOException {
    String[] names = resolve(path).list();
    List<String> result = new ArrayList<>(names == null ? Collections.emptyList() : Arrays.asList(names));
    Collections.sort(result);
    return result;
  }

  /** The file's content, or null when its ETag is the one seen last; an absent file throws FileNotFoundException. */
  @Nullable
  public synchronized InputStream read(@NotNull String path) throws IOException {
    File file = resolve(path);
    if (!file.isFile()) throw new FileNotFoundException(path);
    byte[] content = Files.readAllBytes(file.toPath());
    String tag = tag(content);
    if (tag.equals(myTags.getProperty(path))) return null;
    myTags.setProperty(path, tag);
    saveTags();
    return new ByteArrayInputStream(content);
  }

  /** Stores the content and remembers its new ETag. */
  public synchronized void write(@NotNull String path, @NotNull InputStream content) throws IOException {
    byte[] bytes = content.readAllBytes();
    File file = resolve(path);
    FileUtil.writeToFile(file, bytes);
    myTags.setProperty(path, tag(bytes));
    saveTags();
  }

  /** Removes the file; an absent file is no error. */
  public synchronized void delete(@NotNull String path) throws IOException {
    File file = resolve(path);
    if (file.exists() && !file.delete()) throw new IOException("Cannot delete " + path);
    myTags.remove(path);
    saveTags();
  }

  public synchronized void clearTags() {
    myTags.clear();
    FileUtil.delete(myTagsFile);
  }

  @NotNull
  private File resolve(@NotNull String path) throws IOException {
    if (!myRoot.isDirectory()) throw new IOException("Settings store not reachable: " + myRoot);
    File file = new File(myRoot, path);
    if (!file.getCanonicalPath().startsWith(myRoot.getCanonicalPath())) throw new IOException("Outside of the store: " + path);
    return file;
  }

  private void saveTags() throws IOException {
    FileUtil.createParentDirs(myTagsFile);
    try (OutputStream out = new FileOutputStream(myTagsFile)) {
      myTags.store(out, null);
    }
  }

  @NotNull
  private static String tag(@NotNull byte[] content) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
