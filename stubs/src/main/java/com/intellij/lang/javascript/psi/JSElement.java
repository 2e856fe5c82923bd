// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface JSElement extends PsiElement {
  @Nullable
  String getName();
}
