// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

public class JamAnnotationMeta {
  private final String myAnnoName;

  public JamAnnotationMeta(@NotNull String annoName) {
    this(annoName, new JamAnnotationArchetype());
  }

  /**
   * The archetype is ignored in this stub, unlike IntelliJ, which keeps it.
   */
  public JamAnnotationMeta(@NotNull String annoName, @NotNull JamAnnotationArchetype archetype) {
    myAnnoName = annoName;
  }

  @Nullable
  public PsiAnnotation getAnnotation(@NotNull PsiModifierListOwner owner) {
    return owner.findAnnotation(myAnnoName);
  }
}
