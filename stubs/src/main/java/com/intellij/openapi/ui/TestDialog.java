// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

/** Answers message dialogs in place of the user: the index of the chosen button. */
public interface TestDialog {
  int show(String message);
}
