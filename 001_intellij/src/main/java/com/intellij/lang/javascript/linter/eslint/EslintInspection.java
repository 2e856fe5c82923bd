/*
 * A marker inspection class under which ESLint warnings are reported and configured.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.javascript.linter.JSLinterInspection;

public class EslintInspection extends JSLinterInspection {
}
