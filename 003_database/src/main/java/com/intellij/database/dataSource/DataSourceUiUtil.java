/*
 * Posts a notification in the database view group, as an error or as information.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseNotifications;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceUiUtil {
  public static void showNotification(@Nullable Project project, @NotNull String title, @Nullable String message, boolean error) {
    // String.valueOf shows a null message as "null"; error chooses ERROR over INFORMATION.
    new Notification(DatabaseNotifications.DATABASE_VIEW_GROUP.getDisplayId(), title, String.valueOf(message),
                     error ? NotificationType.ERROR : NotificationType.INFORMATION).notify(project);
  }
}
