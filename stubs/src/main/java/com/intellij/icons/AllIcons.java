// Stand-in for the host IDE's API.
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Every icon is EmptyIcon.ICON_16, not its image.
 */
public class AllIcons {
  public static class General {
    public static final Icon ProjectTab = EmptyIcon.ICON_16;
  }

  public static class Javaee {
    public static final Icon UpdateRunningApplication = EmptyIcon.ICON_16;
  }

  public static class Actions {
    public static final Icon Refresh = EmptyIcon.ICON_16;
  }
}
