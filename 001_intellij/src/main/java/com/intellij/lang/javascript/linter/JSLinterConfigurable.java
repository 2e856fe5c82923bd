package com.intellij.lang.javascript.linter;

import com.intellij.openapi.options.Configurable;

/**
 * The settings page of one linter.
 */
public abstract class JSLinterConfigurable<T extends JSLinterState> implements Configurable {
}
