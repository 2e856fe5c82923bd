// Stand-in for the host IDE's API.
package com.intellij.notification;

public enum NotificationType { INFORMATION, WARNING, ERROR }
