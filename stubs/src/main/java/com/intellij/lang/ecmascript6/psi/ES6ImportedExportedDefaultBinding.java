// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface ES6ImportedExportedDefaultBinding extends JSNamedElement {
  /** What the binding's default import refers to. */
  @NotNull
  Collection<PsiElement> findReferencedElements();
}
