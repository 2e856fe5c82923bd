// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  private Separator() {
  }

  /** A separator with a title, as before a group of items. */
  public Separator(@org.jetbrains.annotations.Nullable String text) {
    super(text);
  }

  @NotNull
  public static Separator getInstance() {
    return ourInstance;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
