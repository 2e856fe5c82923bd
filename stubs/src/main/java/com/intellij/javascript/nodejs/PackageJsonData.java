// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs;

import com.google.gson.*;
import com.intellij.openapi.vfs.*;
import org.jetbrains.annotations.*;

import java.util.*;

/** What a package.json declares: its top-level properties and the names of all its dependencies. */
public class PackageJsonData {
  private final Set<String> myTopLevelProperties;
  private final Set<String> myAllDependencies;

  private PackageJsonData(@NotNull Set<String> topLevelProperties, @NotNull Set<String> allDependencies) {
    myTopLevelProperties = topLevelProperties;
    myAllDependencies = allDependencies;
  }

  /** Reads the file; one that can't be read or parsed gives empty data. */
  @NotNull
  public static PackageJsonData parse(@NotNull VirtualFile file, @Nullable String text) {
    Set<String> properties = new LinkedHashSet<>();
    Set<String> dependencies = new LinkedHashSet<>();
    try {
      JsonElement json = JsonParser.parseString(text != null ? text : VfsUtilCore.loadText(file));
      if (json.isJsonObject()) {
        JsonObject object = json.getAsJsonObject();
        properties.addAll(object.keySet());
        for (String section : new String[]{"dependencies", "devDependencies", "peerDependencies", "optionalDependencies"}) {
          if (object.get(section) instanceof JsonObject) dependencies.addAll(object.getAsJsonObject(section).keySet());
        }
      }
    }
    catch (Exception ignored) {
    }
    return new PackageJsonData(Collections.unmodifiableSet(properties), Collections.unmodifiableSet(dependencies));
  }

  @NotNull
  public Set<String> getTopLevelProperties() {
    return myTopLevelProperties;
  }

  @NotNull
  public Set<String> getAllDependencies() {
    return myAllDependencies;
  }
}
