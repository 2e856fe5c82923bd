// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util;

public class SystemProperties {
  public static String getUserHome() {
    return System.getProperty("user.home");
  }
}
