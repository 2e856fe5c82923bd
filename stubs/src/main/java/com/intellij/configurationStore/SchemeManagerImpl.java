// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceKt;
import com.intellij.openapi.options.Scheme;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** The scheme files of one folder (such as keymaps), read from the stream provider when it serves the folder. */
public class SchemeManagerImpl<T extends Scheme, E extends Scheme> {
  private final String myFileSpec;
  private final File myDir;
  private final Map<String, String> mySchemes = new TreeMap<>();
  private final Set<String> myChanged = new LinkedHashSet<>();

  SchemeManagerImpl(@NotNull String fileSpec, @NotNull File dir) {
    myFileSpec = fileSpec;
    myDir = dir;
    reload();
  }

  @NotNull
  public String getFileSpec() {
    return myFileSpec;
  }

  /**
   * Only names ending in lower-case ".xml" pass here; the host's manager also accepts its own
   * scheme extension and ignores case.
   */
  public boolean canRead(@NotNull String fileName) {
    return fileName.endsWith(".xml");
  }

  public synchronized void reload() {
    mySchemes.clear();
    myChanged.clear();
    try {
      StreamProvider provider = provider();
      if (provider != null) {
        for (String name : provider.listChildren(myFileSpec)) {
          byte[] bytes = canRead(name) ? provider.read(myFileSpec + "/" + name) : null;
          if (bytes != null) mySchemes.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
      }
      else {
        File[] files = myDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
          if (file.isFile() && canRead(file.getName())) mySchemes.put(file.getName(), FileUtil.loadFile(file));
        }
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The scheme files' texts by file name. */
  @NotNull
  public synchronized Map<String, String> getSchemes() {
    // Raw file texts only: nothing is parsed here, unlike the host's manager, which reads each
    // file into a scheme object through its processor.
    return new TreeMap<>(mySchemes);
  }

  /** Changes a scheme file (null removes it); the change is written at the next save. */
  public synchronized void setScheme(@NotNull String fileName, @Nullable String text) {
    if (text == null) mySchemes.remove(fileName);
    else mySchemes.put(fileName, text);
    myChanged.add(fileName);
  }

  public synchronized void save() throws IOException {
    StreamProvider provider = provider();
    for (String name : myChanged) {
      String text = mySchemes.get(name);
      String spec = myFileSpec + "/" + name;
      if (provider != null) {
        if (text == null) provider.delete(spec);
        else provider.write(spec, text.getBytes(StandardCharsets.UTF_8));
      }
      else if (text == null) FileUtil.delete(new File(myDir, name));
      else FileUtil.writeToFile(new File(myDir, name), text);
    }
    myChanged.clear();
  }

  @Nullable
  private StreamProvider provider() {
    return ServiceKt.getStateStore(ApplicationManager.getApplication()).getStateStorageManager().getProvider(myFileSpec);
  }
}
