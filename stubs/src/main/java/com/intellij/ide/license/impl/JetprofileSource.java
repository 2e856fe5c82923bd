// Stand-in for the host IDE's API.
package com.intellij.ide.license.impl;

/** Sign-in is not rebuilt: the login shown is the system user's name. */
public class JetprofileSource {
  public static String getSharedLogin() {
    return System.getProperty("user.name");
  }
}
