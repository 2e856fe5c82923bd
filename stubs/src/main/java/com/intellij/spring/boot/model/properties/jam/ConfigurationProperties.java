// Stand-in for the host IDE's API.
package com.intellij.spring.boot.model.properties.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.*;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

public class ConfigurationProperties implements JamElement {
  public static final JamClassMeta<ConfigurationProperties> CLASS_META = new JamClassMeta<>(ConfigurationProperties.class);

  private final PsiClass myPsiElement;

  public ConfigurationProperties(@NotNull PsiClass psiElement) {
    myPsiElement = psiElement;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiElement;
  }

  public static class Method implements JamElement {
    public static final JamMethodMeta<Method> METHOD_META = new JamMethodMeta<>(Method.class);

    public Method(@NotNull PsiMethod psiElement) {
    }
  }
}
