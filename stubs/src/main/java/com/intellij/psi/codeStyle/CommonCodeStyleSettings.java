// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

/** The options that every language has, for one language. */
public class CommonCodeStyleSettings {
  private final Language myLanguage;
  private final IndentOptions myIndentOptions = new IndentOptions();

  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public int BLANK_LINES_AROUND_METHOD = 1;
  public boolean KEEP_SIMPLE_BLOCKS_IN_ONE_LINE = false;
  public boolean KEEP_SIMPLE_METHODS_IN_ONE_LINE = false;
  public boolean SPACE_BEFORE_METHOD_PARENTHESES = false;
  public boolean SPACE_WITHIN_BRACKETS = false;
  public boolean TERNARY_OPERATION_SIGNS_ON_NEXT_LINE = false;

  public CommonCodeStyleSettings(@NotNull Language language) {
    myLanguage = language;
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }

  /**
   * Never null in this stub, whereas the IDE can give null for a language without indent options.
   */
  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
  }
}
