// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

import java.util.*;

public class PsiTreeUtil {
  /** The descendants of {@code element} (not itself) of the given class, in tree order. */
  @NotNull
  public static <T extends PsiElement> Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element != null) collect(element, aClass, result);
    return result;
  }

  private static <T extends PsiElement> void collect(PsiElement element, Class<? extends T> aClass, List<T> result) {
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      collect(child, aClass, result);
    }
  }

  @Nullable
  public static <T extends PsiElement> T getNextSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement e = sibling.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The children of {@code element} of the given class, in order. */
  @NotNull
  public static <T extends PsiElement> java.util.Iterator<T> childIterator(@NotNull PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.iterator();
  }

  @NotNull
  public static PsiElement getDeepestFirst(@NotNull PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    Collection<T> found = findChildrenOfType(element, aClass);
    return found.isEmpty() ? null : found.iterator().next();
  }

  /** The nearest strict context of one of the classes: the element itself is skipped; the context of a stand-in element is its parent. */
  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T getContextOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(e)) return aClass.cast(e);
      }
    }
    return null;
  }

  /** The nearest strict ancestor of one of the classes, stopping at the file. */
  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    return getParentOfType(element, true, classes);
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    return getParentOfType(element, strict, aClass);
  }

  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(e)) return aClass.cast(e);
      }
      if (e instanceof PsiFile) return null;
    }
    return null;
  }
}
