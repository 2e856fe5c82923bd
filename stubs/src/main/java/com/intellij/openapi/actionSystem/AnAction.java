// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation myTemplatePresentation = new Presentation();

  public AnAction() {
  }

  public AnAction(String text) {
    myTemplatePresentation.setText(text);
  }

  public AnAction(String text, String description, Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  @NotNull
  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public void update(@NotNull AnActionEvent e) {
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);
}
