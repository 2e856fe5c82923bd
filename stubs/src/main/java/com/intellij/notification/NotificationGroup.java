// Stand-in for the host IDE's API.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

public class NotificationGroup {
  private final String myId;

  public NotificationGroup(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public String getDisplayId() {
    return myId;
  }

  @NotNull
  public Notification createNotification(@NotNull String content, @NotNull NotificationType type) {
    return new Notification(myId, "", content, type);
  }
}
