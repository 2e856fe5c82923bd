// Stand-in for the host IDE's API.
package com.intellij.ide;

import com.intellij.openapi.application.Application;
import org.jetbrains.annotations.NotNull;

/** Told by the launcher (extension point {@code com.intellij.applicationLoadListener}) before the settings components load. */
public interface ApplicationLoadListener {
  void beforeApplicationLoaded(@NotNull Application application, @NotNull String configPath);
}
