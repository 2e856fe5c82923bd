/*
 * A predefined style called "JavaScript Standard Style" whose apply writes fixed values into a
 * CodeStyleSettings: two-space indents, single quotes, no semicolons, and spaces inside import
 * braces. The quote and semicolon choices are forced, so JSEnforceCodeStylePreprocessor also
 * rewrites existing code to match.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;

/**
 * Emulating the StandardJS settings <a href="http://standardjs.com">http://standardjs.com</a>
 */
public class StandardJSCodeStyle extends PredefinedCodeStyle {


  public StandardJSCodeStyle() {
    super("JavaScript Standard Style", JavascriptLanguage.INSTANCE);
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    CommonCodeStyleSettings commonSettings = settings.getCommonSettings(JavascriptLanguage.INSTANCE);
    JSCodeStyleSettings jsSettings = settings.getCustomSettings(JSCodeStyleSettings.class);

    CommonCodeStyleSettings.IndentOptions indentOptions = commonSettings.getIndentOptions();

    // The indentation values below cannot be set without indent options, so apply fails instead.
    if (indentOptions == null) {
      throw new RuntimeException("Assertion failure. indent options were null");
    }

    // indentation
    indentOptions.CONTINUATION_INDENT_SIZE = 2;
    indentOptions.INDENT_SIZE = 2;
    indentOptions.TAB_SIZE = 2;

    // Together with the force flag, this makes the preprocessor turn double-quoted strings into
    // single-quoted ones.
    jsSettings.USE_DOUBLE_QUOTES = false;
    jsSettings.FORCE_QUOTE_STYlE = true;
    commonSettings.SPACE_BEFORE_METHOD_PARENTHESES = true;

    commonSettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE = true;
    commonSettings.KEEP_SIMPLE_METHODS_IN_ONE_LINE = true;

    commonSettings.KEEP_BLANK_LINES_IN_CODE = 1;

    commonSettings.TERNARY_OPERATION_SIGNS_ON_NEXT_LINE = true;


    // Forced, so the preprocessor removes trailing semicolons wherever the next statement cannot
    // merge with the line.
    jsSettings.USE_SEMICOLON_AFTER_STATEMENT = false;
    jsSettings.FORCE_SEMICOLON_STYLE = true;



    // spaces
    jsSettings.SPACES_WITHIN_IMPORTS = true;
  }
}
