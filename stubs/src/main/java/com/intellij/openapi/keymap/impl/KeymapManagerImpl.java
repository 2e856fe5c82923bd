// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.keymap.impl;

import com.intellij.configurationStore.SchemeManagerFactoryBase;
import com.intellij.configurationStore.SchemeManagerImpl;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.options.Scheme;
import com.intellij.openapi.options.SchemeManagerFactory;
import org.jetbrains.annotations.NotNull;

/** The keymap setting (keymap.xml) and the keymaps folder. */
@State(name = "KeymapManager", storages = @Storage("keymap.xml"), additionalExportFile = "keymaps")
public class KeymapManagerImpl implements PersistentStateComponent<String> {
  private final SchemeManagerImpl<Scheme, Scheme> mySchemeManager = ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).create("keymaps");
  private String myState;

  @NotNull
  public SchemeManagerImpl<Scheme, Scheme> getSchemeManager() {
    return mySchemeManager;
  }

  @Override
  public String getState() {
    return myState;
  }

  @Override
  public void loadState(String state) {
    myState = state;
  }
}
