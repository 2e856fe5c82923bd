// Stand-in for the host IDE's API.
package com.intellij.formatting;

/** The spaces and line feeds the formatter puts between two blocks. */
public class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    myMinSpaces = minSpaces;
    myMaxSpaces = maxSpaces;
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  public int getMaxSpaces() {
    return myMaxSpaces;
  }

  public int getMinLineFeeds() {
    return myMinLineFeeds;
  }
}
