// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.types;

/** Where a type comes from, and whether it was written out. */
public class JSTypeSource {
}
