// Stand-in for the host IDE's API.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;

import java.util.*;
import java.util.function.Predicate;

/** Accepts objects of a class for which every added condition holds. */
public class PsiElementPattern<T> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<Predicate<? super T>> myConditions = new ArrayList<>();

  public PsiElementPattern(@NotNull Class<T> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean accepts(@Nullable Object o) {
    if (!myClass.isInstance(o)) return false;
    for (Predicate<? super T> condition : myConditions) {
      if (!condition.test(myClass.cast(o))) return false;
    }
    return true;
  }

  @NotNull
  public PsiElementPattern<T> with(@NotNull Predicate<? super T> condition) {
    myConditions.add(condition);
    return this;
  }

  /** The ancestor {@code level} steps up must match {@code pattern}. */
  @NotNull
  public PsiElementPattern<T> withSuperParent(int level, @NotNull ElementPattern<?> pattern) {
    return with(t -> {
      PsiElement parent = (PsiElement)t;
      for (int i = 0; i < level && parent != null; i++) parent = parent.getParent();
      return pattern.accepts(parent);
    });
  }
}
