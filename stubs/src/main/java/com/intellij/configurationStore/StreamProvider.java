// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import org.jetbrains.annotations.*;

import java.io.IOException;
import java.util.List;

/** Keeps settings files somewhere other than the options folder; file specs are relative names such as "keymaps/a.xml". */
public interface StreamProvider {
  default boolean getEnabled() {
    return true;
  }

  boolean isApplicable(@NotNull String fileSpec);

  /** The file's content, or null when there is no such file. */
  @Nullable
  byte[] read(@NotNull String fileSpec) throws IOException;

  void write(@NotNull String fileSpec, @NotNull byte[] content) throws IOException;

  void delete(@NotNull String fileSpec);

  /** The names of the files in a folder. */
  @NotNull
  List<String> listChildren(@NotNull String path);
}
