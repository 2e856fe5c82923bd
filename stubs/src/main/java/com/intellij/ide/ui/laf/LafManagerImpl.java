// Stand-in for the host IDE's API.
package com.intellij.ide.ui.laf;

import com.intellij.openapi.components.*;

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
