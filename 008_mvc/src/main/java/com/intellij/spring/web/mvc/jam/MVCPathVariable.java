/*
 * JAM model of a handler parameter annotated with @PathVariable. It keeps only the parameter,
 * which getPsiElement returns, and META creates it from a PsiParameter.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

public class MVCPathVariable implements JamElement {
  public static final JamParameterMeta<MVCPathVariable> META = new JamParameterMeta<>(MVCPathVariable.class);

  private final PsiParameter myParameter;

  public MVCPathVariable(@NotNull PsiParameter parameter) {
    myParameter = parameter;
  }

  @NotNull
  public PsiParameter getPsiElement() {
    return myParameter;
  }
}
