/*
 * Resolves the file-watcher message keys through MessageFormat, so a text's {0}-style placeholders
 * are filled from the given params.
 */
package com.intellij.plugins.watcher;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the file watchers, from messages/BackgroundTaskBundle.properties.
 */
public class BackgroundTaskBundle {
  private static final String BUNDLE = "messages.BackgroundTaskBundle";

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
