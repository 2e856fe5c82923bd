package com.intellij.lang.javascript.modules;

/**
 * A fix that imports a module for an unresolved reference, under the name the reference then uses.
 */
public interface ImportJSModuleBaseFix {
  String getVarName();
}
