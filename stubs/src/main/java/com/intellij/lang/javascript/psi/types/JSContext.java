// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.types;

/** Whether a type stands for the class value itself (STATIC) or for its instances. */
public enum JSContext {
  STATIC, INSTANCE
}
