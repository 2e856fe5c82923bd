// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.view.ui;

public class TableDialogSettings {
  public static class Settings {
  }
}
