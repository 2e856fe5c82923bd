// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.*;

public class JamParameterMeta<Jam> extends JamMemberMeta<PsiParameter, Jam> {
  /**
   * This stub's JamMemberMeta drops the parent, while IntelliJ keeps it.
   */
  public JamParameterMeta(@Nullable JamMemberMeta<?, ?> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> jamKey) {
    super(parent, jamClass, jamKey);
  }

  public JamParameterMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }
}
