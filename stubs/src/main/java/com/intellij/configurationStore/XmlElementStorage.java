// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** One settings file: the state text of the components stored in it, read from the stream provider or the options folder. */
public class XmlElementStorage implements StateStorage {
  private final String myFileSpec;
  private final File myFile;
  private final StateStorageManagerImpl myManager;
  private final Set<String> myComponentNames = new LinkedHashSet<>();
  private String myText;
  private boolean myLoaded;

  XmlElementStorage(@NotNull String fileSpec, @NotNull File file, @NotNull StateStorageManagerImpl manager) {
    myFileSpec = fileSpec;
    myFile = file;
    myManager = manager;
  }

  @Nullable
  public synchronized String getState(@NotNull String componentName) {
    myComponentNames.add(componentName);
    if (!myLoaded) {
      myText = load(myManager.getProvider(myFileSpec) != null);
      myLoaded = true;
    }
    return myText;
  }

  /** Writes a changed state through the stream provider when it serves this file, else to the options folder. */
  public synchronized void setState(@NotNull String componentName, @Nullable String text) throws IOException {
    if (text == null || text.equals(getState(componentName))) return;
    myText = text;
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    StreamProvider provider = myManager.getProvider(myFileSpec);
    if (provider != null) provider.write(myFileSpec, bytes);
    else FileUtil.writeToFile(myFile, bytes);
  }

  /** Reads the file again and adds the components stored in it to {@code componentNames} when it changed. */
  public synchronized void updatedFrom(@NotNull Set<String> componentNames, boolean deleted, boolean useStreamProvider) {
    String text = deleted ? null : load(useStreamProvider);
    if (!Objects.equals(text, myText)) componentNames.addAll(myComponentNames);
    myText = text;
    myLoaded = true;
  }

  @Nullable
  private String load(boolean useStreamProvider) {
    try {
      byte[] bytes;
      if (useStreamProvider) {
        StreamProvider provider = myManager.getStreamProvider();
        bytes = provider != null && provider.isApplicable(myFileSpec) ? provider.read(myFileSpec) : null;
      }
      else {
        bytes = myFile.isFile() ? FileUtil.loadFileBytes(myFile) : null;
      }
      return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
