// Stand-in for the host IDE's API.
package com.intellij.openapi.keymap.impl;

import com.intellij.configurationStore.*;
import com.intellij.openapi.components.*;
import com.intellij.openapi.options.*;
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
