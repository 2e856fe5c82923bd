// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.*;

public class JamClassMeta<Jam> extends JamMemberMeta<PsiClass, Jam> {
  /**
   * This stub's JamMemberMeta drops the parent, while IntelliJ keeps it.
   */
  public JamClassMeta(@Nullable JamMemberMeta<?, ?> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> jamKey) {
    super(parent, jamClass, jamKey);
  }

  public JamClassMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }
}
