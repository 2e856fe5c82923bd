// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.ecmascript6;

import org.jetbrains.annotations.NotNull;

import java.io.*;
import java.nio.file.*;

public class TypeScriptUtil {
  /** The plugin's files that the host unpacks into its compiler folder. */
  private static final String[] COMPILER_FILES = {"js-language-service.js"};
  private static File ourFolder;

  /**
   * The folder of the TypeScript service's starter files: the class-path resources under
   * typescriptCompiler/, unpacked once per run into a temporary folder.
   */
  @NotNull
  public static synchronized File getTypeScriptCompilerFolderFile() {
    if (ourFolder == null) {
      try {
        File folder = Files.createTempDirectory("typescriptCompiler").toFile();
        for (String name : COMPILER_FILES) {
          try (InputStream in = TypeScriptUtil.class.getResourceAsStream("/typescriptCompiler/" + name)) {
            if (in != null) Files.copy(in, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
          }
        }
        folder.deleteOnExit();
        ourFolder = folder;
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return ourFolder;
  }
}
