// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

import java.util.*;

/** An annotation attribute by name. */
public class JamAttributeMeta {
  private final String myAttrName;

  public JamAttributeMeta(@NotNull String attrName) {
    myAttrName = attrName;
  }

  /** The attribute's value elements in {@code annotation}; none when it or the attribute is absent. */
  @NotNull
  protected List<PsiElement> getValues(@Nullable PsiAnnotation annotation) {
    return annotation == null ? Collections.emptyList() : annotation.getAttributeValues(myAttrName);
  }
}
