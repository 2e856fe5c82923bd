// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

/** A named code style that sets options of a language; plugged in as com.intellij.predefinedCodeStyle. */
public abstract class PredefinedCodeStyle {
  private final String myName;
  private final Language myLanguage;

  public PredefinedCodeStyle(@NotNull String name, @NotNull Language language) {
    myName = name;
    myLanguage = language;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }

  public abstract void apply(CodeStyleSettings settings);
}
