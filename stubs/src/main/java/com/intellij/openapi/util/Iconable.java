// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

public interface Iconable {
  int ICON_FLAG_READ_STATUS = 0x0002;
}
