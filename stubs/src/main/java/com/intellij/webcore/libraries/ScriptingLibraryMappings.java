// Stand-in for the host IDE's API.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

import java.util.*;

/** Which libraries are mapped to which file or folder; the null key stands for the whole project. */
public class ScriptingLibraryMappings {
  private final Map<VirtualFile, Set<String>> myMappings = new HashMap<>();

  public synchronized void associate(@Nullable VirtualFile file, @NotNull String libraryName, boolean predefined) {
    myMappings.computeIfAbsent(file, f -> new LinkedHashSet<>()).add(libraryName);
  }

  public synchronized void disassociate(@Nullable VirtualFile file, @NotNull String libraryName) {
    Set<String> names = myMappings.get(file);
    if (names != null) names.remove(libraryName);
  }

  /** The names of the libraries mapped to exactly this file or folder. */
  @NotNull
  public synchronized Set<String> getMapping(@Nullable VirtualFile file) {
    return new LinkedHashSet<>(myMappings.getOrDefault(file, Set.of()));
  }

  @NotNull
  public synchronized Map<VirtualFile, Set<String>> getMappings() {
    Map<VirtualFile, Set<String>> copy = new HashMap<>();
    myMappings.forEach((file, names) -> copy.put(file, new LinkedHashSet<>(names)));
    return copy;
  }

  public synchronized void setMappings(@NotNull Map<VirtualFile, Set<String>> mappings) {
    myMappings.clear();
    mappings.forEach((file, names) -> myMappings.put(file, new LinkedHashSet<>(names)));
  }
}
