// Stand-in for the host IDE's API.
package com.intellij.ui;

public class LightColors {
  public static final JBColor YELLOW = new JBColor(0xFFFFCC, 0xFFFFCC);
  public static final JBColor RED = new JBColor(0xFFCCCC, 0xFFCCCC);
}
