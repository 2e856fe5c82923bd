// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** JavaScript messages, from messages/JSBundle.properties. */
public class JSBundle {
  private static final String BUNDLE = "messages.JSBundle";

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    // A missing key throws MissingResourceException here, while the host's bundles return a
    // placeholder text instead.
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
