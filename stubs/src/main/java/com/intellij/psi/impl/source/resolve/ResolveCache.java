// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

/** Resolves through the given resolver each time: the stand-in trees change freely, so nothing is kept. */
public class ResolveCache {
  public interface AbstractResolver<TRef extends PsiReference, TResult> {
    TResult resolve(@NotNull TRef ref, boolean incompleteCode);
  }

  @NotNull
  public static ResolveCache getInstance(@NotNull Project project) {
    return project.getService(ResolveCache.class, ResolveCache::new);
  }

  public <TRef extends PsiReference, TResult> TResult resolveWithCaching(@NotNull TRef ref, @NotNull AbstractResolver<TRef, TResult> resolver,
                                                                        boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }
}
