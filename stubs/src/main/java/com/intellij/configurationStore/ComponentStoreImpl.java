// Stand-in for the host IDE's API.
package com.intellij.configurationStore;

import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.*;
import com.intellij.openapi.components.impl.stores.StoreUtil;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import com.intellij.openapi.options.SchemeManagerFactory;
import com.intellij.openapi.util.Ref;
import org.jetbrains.annotations.*;

import java.io.*;
import java.util.*;

/** The application's settings: the host's settings components, each loaded from and saved to its storage file. */
public class ComponentStoreImpl {
  private final StateStorageManagerImpl myStorageManager = new StateStorageManagerImpl(new File(PathManager.getConfigPath(), "options"));
  private final Map<String, PersistentStateComponent<String>> myComponents = new LinkedHashMap<>();

  @NotNull
  public StateStorageManagerImpl getStateStorageManager() {
    return myStorageManager;
  }

  /** Creates the host's settings components; each reads its state. */
  public void loadComponents() {
    getComponent(LafManagerImpl.class);
    getComponent(KeymapManagerImpl.class);
    getComponent(EditorColorsManagerImpl.class);
  }

  @NotNull
  public synchronized <T extends PersistentStateComponent<String>> T getComponent(@NotNull Class<T> aClass) {
    State spec = Objects.requireNonNull(StoreUtil.getStateSpec(aClass));
    PersistentStateComponent<String> component = myComponents.get(spec.name());
    if (component == null) {
      try {
        component = aClass.getConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      myComponents.put(spec.name(), component);
      component.loadState(getStorage(spec).getState(spec.name()));
    }
    return aClass.cast(component);
  }

  /** Changes a settings file as the user would in the settings dialog: a scheme ("keymaps/a.xml") or a component's file; null deletes a scheme. */
  public void setFileContent(@NotNull String fileSpec, @Nullable String text) {
    int slash = fileSpec.indexOf('/');
    if (slash != -1) {
      Ref<SchemeManagerImpl<?, ?>> found = new Ref<>();
      ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).process(manager -> {
        if (manager.getFileSpec().equals(fileSpec.substring(0, slash))) found.set(manager);
        return null;
      });
      found.get().setScheme(fileSpec.substring(slash + 1), text);
      return;
    }
    for (PersistentStateComponent<String> component : myComponents.values()) {
      if (getStorageSpec(StoreUtil.getStateSpec(component.getClass())).equals(fileSpec)) component.loadState(text);
    }
  }

  /** Writes every component's state and every changed scheme. */
  public synchronized void save() throws IOException {
    for (Map.Entry<String, PersistentStateComponent<String>> entry : myComponents.entrySet()) {
      getStorage(StoreUtil.getStateSpec(entry.getValue().getClass())).setState(entry.getKey(), entry.getValue().getState());
    }
    List<SchemeManagerImpl<?, ?>> managers = new ArrayList<>();
    ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).process(manager -> {
      managers.add(manager);
      return null;
    });
    for (SchemeManagerImpl<?, ?> manager : managers) manager.save();
  }

  /** Every settings component here reloads in place. */
  @NotNull
  public Collection<String> getNotReloadableComponents(@NotNull Collection<String> componentNames) {
    // Empty whatever names are passed; IntelliJ's store returns those of the given components that
    // cannot be reloaded.
    return new ArrayList<>();
  }

  public synchronized void reinitComponents(@NotNull Set<String> componentNames, @NotNull Set<StateStorage> changedStorages, @NotNull Collection<String> notReloadableComponents) {
    for (String name : componentNames) {
      PersistentStateComponent<String> component = myComponents.get(name);
      if (component != null && !notReloadableComponents.contains(name)) {
        component.loadState(getStorage(StoreUtil.getStateSpec(component.getClass())).getState(name));
      }
    }
  }

  @NotNull
  private XmlElementStorage getStorage(@NotNull State spec) {
    return myStorageManager.getStateStorage(getStorageSpec(spec));
  }

  @NotNull
  private static String getStorageSpec(@NotNull State spec) {
    return spec.storages()[0].value();
  }
}
