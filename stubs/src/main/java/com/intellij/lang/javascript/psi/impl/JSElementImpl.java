// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Array;
import java.util.List;
import java.util.stream.Collectors;

public class JSElementImpl extends CompositePsiElement implements JSElement {
  public JSElementImpl(@NotNull IElementType type, @NotNull PsiElement... children) {
    super(type, children);
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) accept((JSElementVisitor)visitor);
    else super.accept(visitor);
  }

  /** Calls the visitor's method for this kind of element. */
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSElement(this);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  protected <T> T[] findChildrenByClass(@NotNull Class<T> aClass) {
    List<T> found = getChildList().stream().filter(aClass::isInstance).map(aClass::cast).collect(Collectors.toList());
    return found.toArray((T[])Array.newInstance(aClass, 0));
  }

  protected <T> T findChildByClass(@NotNull Class<T> aClass) {
    T[] found = findChildrenByClass(aClass);
    return found.length == 0 ? null : found[0];
  }

  protected TreeElement findChildByType(@NotNull IElementType type) {
    for (TreeElement child : getChildList()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }
}
