// Stand-in for the host IDE's API.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE
}
