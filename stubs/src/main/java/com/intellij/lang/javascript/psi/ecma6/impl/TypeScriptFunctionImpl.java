// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.psi.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/** A TypeScript function: an implementation or an overload signature. */
public class TypeScriptFunctionImpl extends JSFunctionImpl {
  public static final IElementType TYPE = new IElementType("TYPESCRIPT_FUNCTION", JavaScriptSupportLoader.TYPESCRIPT);

  public TypeScriptFunctionImpl(@NotNull PsiElement... children) {
    super(TYPE, children);
  }

  /** Whether the next declaration after {@code function}, spaces aside, is a function of the same name. */
  public static boolean hasNextOverloadDeclaration(@NotNull JSFunction function) {
    PsiElement next = function.getNextSibling();
    while (next instanceof PsiWhiteSpace) next = next.getNextSibling();
    return next instanceof JSFunction && function.getName() != null && Objects.equals(function.getName(), ((JSFunction)next).getName());
  }
}
