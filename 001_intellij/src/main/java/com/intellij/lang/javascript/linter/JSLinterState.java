package com.intellij.lang.javascript.linter;

/**
 * The settings one linter runs with, as its configuration holds them.
 */
public interface JSLinterState {
}
