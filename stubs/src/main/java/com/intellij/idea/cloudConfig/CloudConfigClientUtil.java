// Stand-in for the host IDE's API.
package com.intellij.idea.cloudConfig;

import com.intellij.openapi.application.PathManager;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.jetbrains.annotations.*;

import java.io.*;

/** Sign-in is not rebuilt: the store is the folder that the system property {@code cloud.config.store} names. */
public class CloudConfigClientUtil {
  /** The client of the store, or null when no store is configured. */
  @Nullable
  public static ETagCloudConfigFileClient createClient() {
    String store = System.getProperty("cloud.config.store");
    if (store == null || store.isEmpty()) return null;
    return new ETagCloudConfigFileClient(new File(store), new File(PathManager.getConfigPath(), "cloud_config_etags.properties"));
  }

  /** The folder of this IDE's files in the store. */
  @NotNull
  public static String getName() {
    return "ide/";
  }

  @NotNull
  public static String getOS() {
    String os = System.getProperty("os.name").toLowerCase();
    if (os.startsWith("mac")) return "mac";
    if (os.startsWith("windows")) return "win";
    if (os.startsWith("linux")) return "linux";
    if (os.startsWith("freebsd")) return "freebsd";
    return os.contains("nix") || os.contains("nux") || os.contains("sunos") ? "unix" : "unknown";
  }

  /** Reads the current entry's {@code size} bytes. */
  @NotNull
  public static byte[] loadBytes(@NotNull SevenZFile archive, int size) throws IOException {
    byte[] bytes = new byte[size];
    for (int read = 0, n; read < size; read += n) {
      if ((n = archive.read(bytes, read, size - read)) < 0) throw new EOFException();
    }
    return bytes;
  }
}
