// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.*;

import java.util.*;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myChildren = new ArrayList<>();

  /**
   * Neither this nor add below checks the action, unlike the IDE, which throws when a group is
   * added to itself.
   */
  public void addAction(@NotNull AnAction action) {
    myChildren.add(action);
  }

  public void add(@NotNull AnAction action) {
    myChildren.add(action);
  }

  public void addSeparator() {
    myChildren.add(Separator.getInstance());
  }

  public int getChildrenCount() {
    return myChildren.size();
  }

  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    return myChildren.toArray(new AnAction[0]);
  }

  public DefaultActionGroup(@NotNull AnAction... actions) {
    for (AnAction action : actions) myChildren.add(action);
  }
}
