// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database;

import com.intellij.notification.NotificationGroup;

public class DatabaseNotifications {
  public static final NotificationGroup DATABASE_VIEW_GROUP = new NotificationGroup("Database");
}
