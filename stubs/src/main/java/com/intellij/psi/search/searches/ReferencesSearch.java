// Stand-in for the host IDE's API.
package com.intellij.psi.search.searches;

import com.intellij.psi.*;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Finds the references to an element by walking the trees of the scope. */
public class ReferencesSearch {
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element, @NotNull LocalSearchScope scope) {
    return search(element, scope, false);
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element, @NotNull LocalSearchScope scope, boolean ignoreAccessScope) {
    // ignoreAccessScope has no effect here, while IntelliJ otherwise narrows the search to the
    // element's use scope; findFirst also collects every reference first.
    return new Query<PsiReference>() {
      @NotNull
      @Override
      public Collection<PsiReference> findAll() {
        List<PsiReference> result = new ArrayList<>();
        for (PsiElement root : scope.getScope()) collect(root, element, result);
        return result;
      }

      @Override
      public PsiReference findFirst() {
        Collection<PsiReference> all = findAll();
        return all.isEmpty() ? null : all.iterator().next();
      }
    };
  }

  private static void collect(PsiElement root, PsiElement target, List<PsiReference> result) {
    for (PsiReference reference : root.getReferences()) {
      if (reference.isReferenceTo(target)) result.add(reference);
    }
    for (PsiElement child : root.getChildren()) {
      collect(child, target, result);
    }
  }
}
