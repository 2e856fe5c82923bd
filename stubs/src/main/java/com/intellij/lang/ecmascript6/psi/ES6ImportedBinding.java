// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

/** A default or namespace binding of an import declaration. */
public interface ES6ImportedBinding extends ES6ImportedExportedDefaultBinding {
  /** {@code * as x} */
  boolean isNamespaceImport();
}
