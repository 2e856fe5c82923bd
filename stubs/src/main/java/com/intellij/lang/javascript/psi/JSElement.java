// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface JSElement extends PsiElement {
  @Nullable
  String getName();
}
