// Stand-in for the host IDE's API.
package com.intellij.spring.boot.model.properties.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class EnableConfigurationProperties implements JamElement {
  public static final JamClassMeta<EnableConfigurationProperties> CLASS_META = new JamClassMeta<>(EnableConfigurationProperties.class);

  private final PsiClass myPsiElement;

  public EnableConfigurationProperties(@NotNull PsiClass psiElement) {
    myPsiElement = psiElement;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiElement;
  }
}
