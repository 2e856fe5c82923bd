// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.psi.impl.PsiModifierListOwnerImpl;
import org.jetbrains.annotations.*;

import java.util.Arrays;

/** A method; its parameters and annotations are its children. A null return type is a constructor's. */
public class PsiMethod extends PsiModifierListOwnerImpl {
  private final PsiType myReturnType;

  public PsiMethod(@NotNull String name, @Nullable PsiType returnType, @NotNull PsiParameter... parameters) {
    super("METHOD", name);
    myReturnType = returnType;
    for (PsiParameter parameter : parameters) add(parameter);
  }

  @Nullable
  public PsiType getReturnType() {
    return myReturnType;
  }

  @NotNull
  public PsiParameter[] getParameters() {
    return Arrays.stream(getChildren()).filter(c -> c instanceof PsiParameter).toArray(PsiParameter[]::new);
  }
}
