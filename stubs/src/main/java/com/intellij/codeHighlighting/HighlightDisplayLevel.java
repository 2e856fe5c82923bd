// Stand-in for the host IDE's API.
package com.intellij.codeHighlighting;

import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.*;

public class HighlightDisplayLevel {
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel(HighlightSeverity.WEAK_WARNING);
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel(HighlightSeverity.WARNING);
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel(HighlightSeverity.ERROR);

  private final HighlightSeverity mySeverity;

  public HighlightDisplayLevel(@NotNull HighlightSeverity severity) {
    mySeverity = severity;
  }

  @Nullable
  public static HighlightDisplayLevel find(@NotNull String name) {
    // Only these three levels are found here; IntelliJ's class also knows others, such as INFO.
    for (HighlightDisplayLevel level : new HighlightDisplayLevel[]{WEAK_WARNING, WARNING, ERROR}) {
      if (level.mySeverity.getName().equals(name) || level.mySeverity.getName().replace(' ', '_').equals(name)) return level;
    }
    return null;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }
}
