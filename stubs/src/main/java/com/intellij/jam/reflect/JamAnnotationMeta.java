// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

public class JamAnnotationMeta {
  private final String myAnnoName;
  private final JamAnnotationArchetype myArchetype;

  public JamAnnotationMeta(@NotNull String annoName) {
    this(annoName, new JamAnnotationArchetype());
  }

  public JamAnnotationMeta(@NotNull String annoName, @NotNull JamAnnotationArchetype archetype) {
    myAnnoName = annoName;
    myArchetype = archetype;
  }

  @NotNull
  public String getAnnoName() {
    return myAnnoName;
  }

  @NotNull
  public JamAnnotationArchetype getArchetype() {
    return myArchetype;
  }

  @Nullable
  public PsiAnnotation getAnnotation(@NotNull PsiModifierListOwner owner) {
    return owner.findAnnotation(myAnnoName);
  }
}
