// Stand-in for the host IDE's API.
package com.intellij.database.view.ui;

public class TableDialogSettings {
  public static class Settings {
  }
}
