/*
 * Loads the messages.CloudConfigBundle resource bundle once, when the class is initialized.
 */
package messages;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CloudConfigBundle {
  private static final ResourceBundle ourBundle = ResourceBundle.getBundle("messages.CloudConfigBundle");

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String value = ourBundle.getString(key);
    // MessageFormat runs only when parameters are passed, so a plain message comes back exactly as
    // stored. A missing key throws MissingResourceException from getString.
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
