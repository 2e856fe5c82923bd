// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.psi.impl.PsiModifierListOwnerImpl;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/** A Java class; its methods, fields and annotations are its children. */
public class PsiClass extends PsiModifierListOwnerImpl {
  private final boolean myAnnotationType;

  public PsiClass(@NotNull String name) {
    this(name, false);
  }

  public PsiClass(@NotNull String name, boolean annotationType) {
    super("CLASS", name);
    myAnnotationType = annotationType;
  }

  public boolean isAnnotationType() {
    return myAnnotationType;
  }

  /**
   * Never null in this stub, unlike the IDE, which gives null for local and anonymous classes.
   */
  @NotNull
  public String getQualifiedName() {
    PsiElement parent = getParent();
    if (parent instanceof PsiClass) return ((PsiClass)parent).getQualifiedName() + "." + getName();
    String packageName = parent instanceof PsiClassOwner ? ((PsiClassOwner)parent).getPackageName() : "";
    return packageName.isEmpty() ? getName() : packageName + "." + getName();
  }

  @NotNull
  public PsiMethod[] getMethods() {
    return Arrays.stream(getChildren()).filter(c -> c instanceof PsiMethod).toArray(PsiMethod[]::new);
  }
}
