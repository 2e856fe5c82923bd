// Stand-in for the host IDE's API.
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** CSS messages, from messages/CssBundle.properties. */
public class CssBundle {
  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle("messages.CssBundle").getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
