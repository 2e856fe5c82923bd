// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.codeInsight.lookup;

/** An open completion or lookup popup. */
public interface LookupEx {
  boolean isCompletion();
}
