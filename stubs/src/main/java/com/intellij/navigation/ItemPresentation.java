// Stand-in for the host IDE's API.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ItemPresentation {
  @Nullable
  String getLocationString();

  @Nullable
  Icon getIcon(boolean unused);
}
