// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.options.*;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchemeManagerFactoryBase extends SchemeManagerFactory {
  private final List<SchemeManagerImpl<Scheme, ? extends Scheme>> myManagers = new CopyOnWriteArrayList<>();

  /** The host's scheme folders have their managers from the start, before their components load. */
  public SchemeManagerFactoryBase() {
    create("keymaps");
    create("colors");
  }

  /** The scheme manager of a folder of the settings folder, such as "keymaps"; an existing one is read again. */
  @NotNull
  @SuppressWarnings("unchecked")
  public synchronized SchemeManagerImpl<Scheme, Scheme> create(@NotNull String fileSpec) {
    for (SchemeManagerImpl<Scheme, ? extends Scheme> manager : myManagers) {
      if (manager.getFileSpec().equals(fileSpec)) {
        manager.reload();
        return (SchemeManagerImpl<Scheme, Scheme>)manager;
      }
    }
    SchemeManagerImpl<Scheme, Scheme> manager = new SchemeManagerImpl<>(fileSpec, new File(PathManager.getConfigPath(), fileSpec));
    myManagers.add(manager);
    return manager;
  }

  public void process(@NotNull Function1<SchemeManagerImpl<Scheme, ? extends Scheme>, Unit> processor) {
    for (SchemeManagerImpl<Scheme, ? extends Scheme> manager : myManagers) processor.invoke(manager);
  }
}
