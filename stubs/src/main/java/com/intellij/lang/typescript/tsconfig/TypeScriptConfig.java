// Stand-in for the host IDE's API.
package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/** A tsconfig.json of the project. */
public class TypeScriptConfig {
  @NotNull private final VirtualFile myConfigFile;

  public TypeScriptConfig(@NotNull File configFile) {
    myConfigFile = new VirtualFile(configFile);
  }

  @NotNull
  public VirtualFile getConfigFile() {
    return myConfigFile;
  }
}
