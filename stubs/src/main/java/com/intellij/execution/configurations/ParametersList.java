// Stand-in for the host IDE's API.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import java.util.*;

public class ParametersList {
  private final List<String> myList;

  public ParametersList(@NotNull List<String> list) {
    myList = list;
  }

  @NotNull
  public List<String> getList() {
    return myList;
  }

  /** Splits at white space outside double quotes; the quotes are dropped. */
  @NotNull
  public static String[] parse(@NotNull String string) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean hasToken = false;
    for (char c : string.toCharArray()) {
      // A backslash stays an ordinary character here, so it cannot escape a quote as it can in the
      // IDE's parser.
      if (c == '"') {
        inQuotes = !inQuotes;
        hasToken = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (hasToken) result.add(current.toString());
        current.setLength(0);
        hasToken = false;
      }
      else {
        current.append(c);
        hasToken = true;
      }
    }
    if (hasToken) result.add(current.toString());
    return result.toArray(new String[0]);
  }
}
