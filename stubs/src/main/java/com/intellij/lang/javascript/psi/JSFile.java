// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

public interface JSFile extends PsiFile, JSElement {
  /** Whether the file exports through module.exports or exports. */
  boolean isCommonJSModule();
}
