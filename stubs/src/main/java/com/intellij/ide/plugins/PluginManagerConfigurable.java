// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

public class PluginManagerConfigurable {
  /** The host asks to restart; here the message is printed and the changed plugins load at the next start. */
  public static void shutdownOrRestartApp() {
    System.out.println("Plugins changed: restart to apply.");
  }
}
