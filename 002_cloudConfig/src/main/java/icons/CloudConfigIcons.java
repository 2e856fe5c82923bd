/*
 * Four 16×16 fully transparent ARGB images, one per widget state. Each is a separate instance, so
 * an identity check can tell the states apart.
 */
package icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/** Blank placeholders, one per widget state. */
public class CloudConfigIcons {
  public static final Icon Connected = blank();
  public static final Icon Not_connected = blank();
  public static final Icon Update = blank();
  public static final Icon Io_error = blank();

  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }
}
