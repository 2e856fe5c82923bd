// Stand-in for the host IDE's API.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.configurationStore.*;
import com.intellij.openapi.components.*;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.options.*;
import org.jetbrains.annotations.*;

/** The editor colour setting (colors.scheme.xml) and the colors folder. */
@State(name = "EditorColorsManagerImpl", storages = @Storage("colors.scheme.xml"), additionalExportFile = "colors")
public class EditorColorsManagerImpl extends EditorColorsManager implements PersistentStateComponent<String> {
  private final SchemeManagerImpl<Scheme, Scheme> mySchemeManager = ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).create("colors");
  private String myState;

  @NotNull
  public SchemeManagerImpl<Scheme, Scheme> getSchemeManager() {
    return mySchemeManager;
  }

  /** Nothing here paints with the scheme, so there is nobody to tell. */
  public void schemeChangedOrSwitched(@Nullable Scheme newScheme) {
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
