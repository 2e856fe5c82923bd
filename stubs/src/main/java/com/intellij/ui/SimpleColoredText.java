// Stand-in for the host IDE's API.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Text fragments. */
public class SimpleColoredText {
  private final List<String> myTexts = new ArrayList<>();

  public SimpleColoredText(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    append(fragment, attributes);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    // Drops the attributes; the IDE keeps them per fragment.
    myTexts.add(fragment);
  }

  @Override
  public String toString() {
    return String.join("", myTexts);
  }
}
