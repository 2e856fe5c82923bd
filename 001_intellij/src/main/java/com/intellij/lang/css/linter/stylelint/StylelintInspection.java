/*
 * Stylelint's inspection, with the shared linter inspection behaviour unchanged.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.lang.javascript.linter.JSLinterInspection;

public class StylelintInspection extends JSLinterInspection {
}
