// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** An annotation by qualified name; its attributes are children holding their value elements. */
public class PsiAnnotation extends CompositePsiElement {
  private static final IElementType CLASS_LITERAL = new IElementType("CLASS_LITERAL", JavaLanguage.INSTANCE);
  private final String myQualifiedName;

  public PsiAnnotation(@NotNull String qualifiedName) {
    super(new IElementType("ANNOTATION", JavaLanguage.INSTANCE));
    myQualifiedName = qualifiedName;
  }

  @NotNull
  public String getQualifiedName() {
    return myQualifiedName;
  }

  /** Sets {@code name} to class literals ({@code X.class}) that resolve to {@code classes}; returns this annotation. */
  @NotNull
  public PsiAnnotation addClassValues(@NotNull String name, @NotNull PsiClass... classes) {
    add(new Attribute(name, Arrays.stream(classes)
      .map(c -> new LeafPsiElement(CLASS_LITERAL, c.getName() + ".class").setResolveTarget(c)).toArray(PsiElement[]::new)));
    return this;
  }

  /** The value elements of an attribute set here: the items of an array, or the one value. */
  @NotNull
  public List<PsiElement> getAttributeValues(@NotNull String name) {
    List<PsiElement> values = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (child instanceof Attribute && name.equals(((Attribute)child).myName)) values.addAll(Arrays.asList(child.getChildren()));
    }
    return values;
  }

  private static class Attribute extends CompositePsiElement {
    private final String myName;

    Attribute(String name, PsiElement... values) {
      super(new IElementType("NAME_VALUE_PAIR", JavaLanguage.INSTANCE), values);
      myName = name;
    }
  }
}
