// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util.ui.update;

public interface Activatable {
  void showNotify();

  void hideNotify();
}
