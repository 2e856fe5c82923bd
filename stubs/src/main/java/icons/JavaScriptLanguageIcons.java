// Stand-in for the host IDE's API.
package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Blank icons, unlike the IDE's images.
 */
public class JavaScriptLanguageIcons {
  public static class Typescript {
    public static final Icon TypeScript_Compiler = EmptyIcon.ICON_16;
  }

  public static class FileTypes {
    public static final Icon Eslint = EmptyIcon.ICON_16;
    public static final Icon Stylelint = EmptyIcon.ICON_16;
  }
}
