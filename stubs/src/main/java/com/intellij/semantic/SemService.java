// Stand-in for the host IDE's API.
package com.intellij.semantic;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;
import org.w3c.dom.Element;

import java.util.*;
import java.util.function.Function;

/** The project's semantic elements, from the providers that the declared SEM contributors register. */
public class SemService {
  private final List<Provider> myProviders = new ArrayList<>();

  private static class Provider {
    final SemKey<?> key;
    final ElementPattern<?> place;
    final Function<PsiElement, ?> function;

    Provider(SemKey<?> key, ElementPattern<?> place, Function<PsiElement, ?> function) {
      this.key = key;
      this.place = place;
      this.function = function;
    }
  }

  public SemService(@NotNull Project project) {
    SemRegistrar registrar = new SemRegistrar() {
      @SuppressWarnings("unchecked")
      @Override
      public <T, P extends PsiElement> void registerSemElementProvider(@NotNull SemKey<T> key, @NotNull ElementPattern<? extends P> place,
                                                                      @NotNull Function<P, T> provider) {
        myProviders.add(new Provider(key, place, (Function<PsiElement, ?>)provider));
      }
    };
    for (Element element : PluginRegistry.getInstance().getExtensionElements("com.intellij.semContributor")) {
      SemContributor contributor = (SemContributor)PluginRegistry.newInstance(element.getAttribute("implementation"), this, project);
      contributor.registerSemProviders(registrar);
    }
  }

  @NotNull
  public static SemService getSemService(@NotNull Project project) {
    return project.getService(SemService.class, () -> new SemService(project));
  }

  /** The elements of {@code key} or its sub-keys that the providers give for {@code psi}. */
  @SuppressWarnings("unchecked")
  @NotNull
  public <T> List<T> getSemElements(@NotNull SemKey<T> key, @NotNull PsiElement psi) {
    // Recomputed on every call here; the platform's SemService caches semantic elements per PSI
    // element.
    List<T> result = new ArrayList<>();
    for (Provider provider : myProviders) {
      if (!provider.key.isKindOf(key) || !provider.place.accepts(psi)) continue;
      Object element = provider.function.apply(psi);
      if (element != null) result.add((T)element);
    }
    return result;
  }

  @Nullable
  public <T> T getSemElement(@NotNull SemKey<T> key, @NotNull PsiElement psi) {
    List<T> elements = getSemElements(key, psi);
    return elements.isEmpty() ? null : elements.get(0);
  }
}
