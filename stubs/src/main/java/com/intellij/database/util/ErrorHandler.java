// Stand-in for the host IDE's API.
package com.intellij.database.util;

import java.util.*;

/** Collects errors to show them together. */
public class ErrorHandler {
  private final List<String> myErrors = new ArrayList<>();

  public void addError(String message, Throwable t) {
    myErrors.add(t == null || t.getMessage() == null ? message : message + ": " + t.getMessage());
  }

  public boolean hasErrors() {
    return !myErrors.isEmpty();
  }

  public String getSummary() {
    return String.join("\n", myErrors);
  }
}
