// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;

public class JSTypeSourceFactory {
  @NotNull
  public static JSTypeSource createTypeSource(@Nullable PsiElement element, boolean explicitlyDeclared) {
    // Ignores both arguments; the IDE's type source records them.
    return new JSTypeSource();
  }
}
