// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();

  public static ActionManager getInstance() {
    return ourInstance;
  }
}
