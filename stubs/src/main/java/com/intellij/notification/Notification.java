// Stand-in for the host IDE's API.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

public class Notification {
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;

  /**
   * The group id is dropped here, while the IDE's Notification keeps it.
   */
  public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type) {
    myTitle = title;
    myContent = content;
    myType = type;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  @NotNull
  public NotificationType getType() {
    return myType;
  }

  public void notify(@Nullable Project project) {
    Notifications.Bus.notify(this, project);
  }
}
