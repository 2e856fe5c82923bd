// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.psi.impl.PsiModifierListOwnerImpl;
import org.jetbrains.annotations.NotNull;

public class PsiField extends PsiModifierListOwnerImpl implements PsiVariable {
  private final PsiType myType;

  public PsiField(@NotNull String name, @NotNull PsiType type) {
    super("FIELD", name);
    myType = type;
  }

  @NotNull
  @Override
  public PsiType getType() {
    return myType;
  }
}
