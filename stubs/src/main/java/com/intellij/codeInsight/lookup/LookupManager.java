// Stand-in for the host IDE's API.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

/** The host has no editor popups here, so no lookup is ever active. */
public class LookupManager {
  private static final LookupManager ourInstance = new LookupManager();

  @NotNull
  public static LookupManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @Nullable
  public LookupEx getActiveLookup() {
    return null;
  }
}
