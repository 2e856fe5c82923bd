// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import com.intellij.openapi.components.StateStorage;
import org.jetbrains.annotations.*;

import java.io.File;
import java.util.*;

/** The storages of the files in the options folder, and the stream provider that may serve them instead. */
public class StateStorageManagerImpl {
  private final File myOptionsDir;
  private final Map<String, XmlElementStorage> myStorages = new HashMap<>();
  private volatile StreamProvider myStreamProvider;

  public StateStorageManagerImpl(@NotNull File optionsDir) {
    myOptionsDir = optionsDir;
  }

  @Nullable
  public StreamProvider getStreamProvider() {
    return myStreamProvider;
  }

  public void setStreamProvider(@Nullable StreamProvider streamProvider) {
    myStreamProvider = streamProvider;
  }

  @Nullable
  public synchronized StateStorage findCachedFileStorage(@NotNull String fileSpec) {
    return myStorages.get(fileSpec);
  }

  @NotNull
  public synchronized XmlElementStorage getStateStorage(@NotNull String fileSpec) {
    return myStorages.computeIfAbsent(fileSpec, spec -> new XmlElementStorage(spec, new File(myOptionsDir, spec), this));
  }

  /** The provider when it is on and serves {@code fileSpec}. */
  @Nullable
  StreamProvider getProvider(@NotNull String fileSpec) {
    StreamProvider provider = myStreamProvider;
    return provider != null && provider.getEnabled() && provider.isApplicable(fileSpec) ? provider : null;
  }
}
