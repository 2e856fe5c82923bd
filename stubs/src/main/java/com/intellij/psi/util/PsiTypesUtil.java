// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.Nullable;

public class PsiTypesUtil {
  @Nullable
  public static PsiClass getPsiClass(@Nullable PsiType type) {
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }
}
