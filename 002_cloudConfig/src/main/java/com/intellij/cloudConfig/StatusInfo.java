package com.intellij.cloudConfig;

/**
 * The state of settings sync. The order matters: statuses after DISABLED show the status bar widget,
 * and the menu item is visible from DISABLED through JBA_THIS_NOT_CONNECTED.
 */
public enum StatusInfo {
  OFFLINE,
  JBA_NOT_FOUND,
  DISABLED,
  JBA_NOT_CONNECTED,
  JBA_THIS_NOT_CONNECTED,
  JBA_IO_ERROR,
  JBA_CONNECTED
}
