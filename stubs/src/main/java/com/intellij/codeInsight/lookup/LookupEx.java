// Stand-in for the host IDE's API.
package com.intellij.codeInsight.lookup;

/** An open completion or lookup popup. */
public interface LookupEx {
  boolean isCompletion();
}
