// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs;

import com.google.gson.*;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.*;

import java.io.File;
import java.nio.file.Files;

public class NodePackageVersionUtil {
  /** The "version" of the package.json in {@code packageDir}; null if there is none or it can't be read. */
  @Nullable
  public static SemVer getPackageVersion(@NotNull File packageDir) {
    try {
      JsonElement json = JsonParser.parseString(Files.readString(new File(packageDir, "package.json").toPath()));
      JsonElement version = json.isJsonObject() ? ((JsonObject)json).get("version") : null;
      return version != null && version.isJsonPrimitive() ? SemVer.parseFromText(version.getAsString()) : null;
    }
    catch (Exception e) {
      return null;
    }
  }
}
