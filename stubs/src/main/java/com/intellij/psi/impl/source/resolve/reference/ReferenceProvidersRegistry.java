// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

/** The registrar that every declared reference contributor fills once. */
public class ReferenceProvidersRegistry extends PsiReferenceRegistrar {
  private static ReferenceProvidersRegistry ourInstance;

  /**
   * One registrar serves every language here, whereas the IDE keeps providers per language.
   */
  @NotNull
  private static synchronized ReferenceProvidersRegistry getInstance() {
    if (ourInstance == null) {
      ourInstance = new ReferenceProvidersRegistry();
      for (PsiReferenceContributor contributor : PluginRegistry.getInstance().<PsiReferenceContributor>getExtensions("com.intellij.psi.referenceContributor")) {
        contributor.registerReferenceProviders(ourInstance);
      }
    }
    return ourInstance;
  }

  @NotNull
  public static PsiReference[] getReferencesFromProviders(@NotNull PsiElement element) {
    return getInstance().getReferences(element);
  }
}
