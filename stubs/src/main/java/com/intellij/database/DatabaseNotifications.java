// Stand-in for the host IDE's API.
package com.intellij.database;

import com.intellij.notification.NotificationGroup;

public class DatabaseNotifications {
  public static final NotificationGroup DATABASE_VIEW_GROUP = new NotificationGroup("Database");
}
