// Stand-in for the host IDE's API.
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/** Collects the text of SQL statements. */
public class DdlBuilder {
  private final StringBuilder myText = new StringBuilder();

  @NotNull
  public DdlBuilder append(@NotNull String text) {
    myText.append(text);
    return this;
  }

  @NotNull
  public String getStatement() {
    return myText.toString();
  }

  @Override
  public String toString() {
    return getStatement();
  }
}
