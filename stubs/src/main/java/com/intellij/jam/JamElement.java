// Stand-in for the host IDE's API.
package com.intellij.jam;

/** A semantic model element built for annotated PSI. */
public interface JamElement {
}
