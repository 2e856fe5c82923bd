// Stand-in for the host IDE's API.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

/** One item that completion offers. */
public abstract class LookupElement {
  @NotNull
  public abstract String getLookupString();

  @NotNull
  public Object getObject() {
    return this;
  }
}
