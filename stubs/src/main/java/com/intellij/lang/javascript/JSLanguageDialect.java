// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public class JSLanguageDialect extends Language {
  private final DialectOptionHolder myOptionHolder;

  public JSLanguageDialect(@NotNull String id, @NotNull DialectOptionHolder optionHolder) {
    super(JavascriptLanguage.INSTANCE, id);
    myOptionHolder = optionHolder;
  }

  @NotNull
  public DialectOptionHolder getOptionHolder() {
    return myOptionHolder;
  }
}
