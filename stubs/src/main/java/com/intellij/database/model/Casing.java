// Stand-in for the host IDE's API.
package com.intellij.database.model;

import com.intellij.database.util.Case;
import org.jetbrains.annotations.NotNull;

/** How a server stores names: one case for plain names and one for quoted names. */
public class Casing {
  private final Case myPlain;
  private final Case myQuoted;

  public Casing(@NotNull Case plain, @NotNull Case quoted) {
    myPlain = plain;
    myQuoted = quoted;
  }

  @NotNull
  public Case choose(boolean quoted) {
    return quoted ? myQuoted : myPlain;
  }
}
