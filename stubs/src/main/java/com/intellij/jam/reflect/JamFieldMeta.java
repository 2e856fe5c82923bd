// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiField;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.*;

public class JamFieldMeta<Jam> extends JamMemberMeta<PsiField, Jam> {
  /**
   * This stub's JamMemberMeta drops the parent, while IntelliJ keeps it.
   */
  public JamFieldMeta(@Nullable JamMemberMeta<?, ?> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> jamKey) {
    super(parent, jamClass, jamKey);
  }

  public JamFieldMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }
}
