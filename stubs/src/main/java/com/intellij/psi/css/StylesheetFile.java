// Stand-in for the host IDE's API.
package com.intellij.psi.css;

import com.intellij.psi.PsiFile;

/** A style sheet file of CSS or one of its dialects. */
public interface StylesheetFile extends PsiFile {
}
