// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.*;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.newvfs.events.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;

public class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  /** What the file system looked like at the last refresh: path to modification stamp. */
  private final Map<String, String> mySnapshot = new HashMap<>();
  private final Set<String> myWatchedRoots = new LinkedHashSet<>();

  @NotNull
  public static LocalFileSystem getInstance() {
    return ourInstance;
  }

  @Nullable
  public VirtualFile findFileByPath(@NotNull String path) {
    File file = new File(path);
    return file.exists() ? new VirtualFile(file) : null;
  }

  @Nullable
  public VirtualFile findFileByIoFile(@NotNull File file) {
    return file.exists() ? new VirtualFile(file) : null;
  }

  @Nullable
  public VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    // Neither refreshes nor publishes events here, unlike the platform and unlike
    // refreshAndFindFileByPath.
    return findFileByIoFile(file);
  }

  /** Remembers the folder's files as they are now; later refreshes report their changes. */
  public void addRootToWatch(@NotNull String rootPath, boolean watchRecursively) {
    // watchRecursively is ignored and the whole tree is always scanned; the platform also returns
    // a watch request.
    synchronized (mySnapshot) {
      myWatchedRoots.add(new File(rootPath).getAbsolutePath());
      scan(new File(rootPath).getAbsoluteFile(), new ArrayList<>(), false);
    }
  }

  /** Compares the watched folders with the last refresh and publishes what was created or changed. */
  public void refresh(boolean asynchronous) {
    // The asynchronous flag is ignored: events are published before this returns.
    List<VFileEvent> events = new ArrayList<>();
    synchronized (mySnapshot) {
      Set<String> seen = new HashSet<>();
      for (String root : myWatchedRoots) seen.addAll(scan(new File(root), events, true));
      // Vanished paths just leave the snapshot; no deletion event is published, unlike the
      // platform.
      mySnapshot.keySet().removeIf(path -> myWatchedRoots.stream().anyMatch(path::startsWith) && !seen.contains(path));
    }
    publish(events);
  }

  /** Finds the file, publishing its creation or change since the last refresh. */
  @Nullable
  public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    File file = new File(path).getAbsoluteFile();
    if (!file.exists()) return null;
    List<VFileEvent> events = new ArrayList<>();
    synchronized (mySnapshot) {
      check(file, events, true);
    }
    publish(events);
    return new VirtualFile(file);
  }

  void contentsWritten(@NotNull File file) {
    synchronized (mySnapshot) {
      check(file, new ArrayList<>(), false);
    }
    publish(List.of(new VFileContentChangeEvent(new VirtualFile(file), false)));
  }

  private Set<String> scan(File dir, List<VFileEvent> events, boolean report) {
    Set<String> seen = new HashSet<>();
    boolean created = check(dir, events, report);
    seen.add(dir.getPath());
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        // Below a new folder one creation event stands for all.
        seen.addAll(child.isDirectory() ? scan(child, events, report && !created) : Set.of(child.getPath()));
        if (!child.isDirectory()) check(child, events, report && !created);
      }
    }
    return seen;
  }

  private boolean check(File file, List<VFileEvent> events, boolean report) {
    String stamp;
    try {
      BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
      stamp = attributes.lastModifiedTime() + "/" + attributes.size();
    }
    catch (IOException e) {
      return false;
    }
    String old = mySnapshot.put(file.getPath(), stamp);
    if (report && old == null) events.add(new VFileCreateEvent(new VirtualFile(file), true));
    else if (report && !file.isDirectory() && !old.equals(stamp)) events.add(new VFileContentChangeEvent(new VirtualFile(file), true));
    return old == null;
  }

  private static void publish(List<VFileEvent> events) {
    if (!events.isEmpty()) {
      // Only after is called; the platform also calls before ahead of the change.
      ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
    }
  }

  /** Every file is known here: as {@link #findFileByPath}. */
  @Nullable
  public VirtualFile findFileByPathIfCached(@NotNull String path) {
    return findFileByPath(path);
  }
}
