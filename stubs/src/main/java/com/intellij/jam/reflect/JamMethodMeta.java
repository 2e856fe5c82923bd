// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.*;

public class JamMethodMeta<Jam> extends JamMemberMeta<PsiMethod, Jam> {
  /**
   * This stub's JamMemberMeta drops the parent, while IntelliJ keeps it.
   */
  public JamMethodMeta(@Nullable JamMemberMeta<?, ?> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> jamKey) {
    super(parent, jamClass, jamKey);
  }

  public JamMethodMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }
}
