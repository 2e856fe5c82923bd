// Stand-in for the host IDE's API.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;

public class XmlStringUtil {
  @NotNull
  public static String wrapInHtml(@NotNull CharSequence result) {
    return "<html>" + result + "</html>";
  }

  @NotNull
  public static String escapeString(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
