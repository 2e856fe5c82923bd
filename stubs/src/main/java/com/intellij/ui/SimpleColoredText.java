// Stand-in for the host IDE's API.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Text fragments with their attributes. */
public class SimpleColoredText {
  private final List<String> myTexts = new ArrayList<>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();

  public SimpleColoredText(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    append(fragment, attributes);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    myTexts.add(fragment);
    myAttributes.add(attributes);
  }

  @NotNull
  public List<String> getTexts() {
    return myTexts;
  }

  @Override
  public String toString() {
    return String.join("", myTexts);
  }
}
