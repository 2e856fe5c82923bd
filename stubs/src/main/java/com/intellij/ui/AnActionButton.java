// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;

/** A toolbar button's action. */
public abstract class AnActionButton extends AnAction {
  public AnActionButton(String text) {
    super(text);
  }
}
