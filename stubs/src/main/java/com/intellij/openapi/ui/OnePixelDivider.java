// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import java.awt.Color;

public class OnePixelDivider {
  public static final Color BACKGROUND = Color.GRAY;
}
