// Stand-in for the host IDE's API.
package com.intellij.openapi.project;

/** Marks what may run while indexes are built. */
public interface DumbAware {
}
