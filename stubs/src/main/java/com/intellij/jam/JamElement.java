// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.jam;

/** A semantic model element built for annotated PSI. */
public interface JamElement {
}
