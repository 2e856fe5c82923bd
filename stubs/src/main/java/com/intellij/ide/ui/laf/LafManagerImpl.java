// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ide.ui.laf;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

/** The look-and-feel setting; its state is the text of laf.xml. */
@State(name = "LafManager", storages = @Storage("laf.xml"))
public class LafManagerImpl implements PersistentStateComponent<String> {
  private String myState;

  @Override
  public String getState() {
    return myState;
  }

  @Override
  public void loadState(String state) {
    myState = state;
  }
}
