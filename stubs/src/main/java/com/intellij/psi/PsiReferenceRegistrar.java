// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Reference providers by the pattern of the elements they serve. */
public class PsiReferenceRegistrar {
  private final List<ElementPattern<?>> myPatterns = new ArrayList<>();
  private final List<PsiReferenceProvider> myProviders = new ArrayList<>();

  public synchronized void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    myPatterns.add(pattern);
    myProviders.add(provider);
  }

  /** The references that the providers whose pattern accepts {@code element} give, in registration order. */
  @NotNull
  protected synchronized PsiReference[] getReferences(@NotNull PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    for (int i = 0; i < myPatterns.size(); i++) {
      if (myPatterns.get(i).accepts(element)) {
        result.addAll(Arrays.asList(myProviders.get(i).getReferencesByElement(element, new ProcessingContext())));
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
