// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

public class PsiTypesUtil {
  @Nullable
  public static PsiClass getPsiClass(@Nullable PsiType type) {
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }
}
