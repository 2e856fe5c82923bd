/*
 * JAM model built by META for a handler parameter. It stores only that parameter, which
 * getPsiElement returns unchanged.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

public class SpringMVCRequestHeader implements JamElement {
  public static final JamParameterMeta<SpringMVCRequestHeader> META = new JamParameterMeta<>(SpringMVCRequestHeader.class);

  private final PsiParameter myParameter;

  public SpringMVCRequestHeader(@NotNull PsiParameter parameter) {
    myParameter = parameter;
  }

  @NotNull
  public PsiParameter getPsiElement() {
    return myParameter;
  }
}
