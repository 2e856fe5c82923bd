// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ItemPresentation {
  @Nullable
  String getLocationString();

  @Nullable
  Icon getIcon(boolean unused);
}
