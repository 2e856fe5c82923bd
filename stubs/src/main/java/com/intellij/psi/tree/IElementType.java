// Stand-in for the host IDE's API.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public class IElementType {
  private final String myDebugName;
  private final Language myLanguage;

  public IElementType(@NotNull String debugName, Language language) {
    myDebugName = debugName;
    // Null stays null here; IntelliJ substitutes Language.ANY.
    myLanguage = language;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
