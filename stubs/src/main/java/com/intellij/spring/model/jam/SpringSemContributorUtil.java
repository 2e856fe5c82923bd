// Stand-in for the host IDE's API.
package com.intellij.spring.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/** Models for members annotated with custom annotations that carry a known annotation as a meta-annotation. */
public class SpringSemContributorUtil {
  /**
   * For members that {@code pattern} accepts, {@code metaFunction} gives the meta under {@code metaKey}; that meta
   * builds the element under {@code jamKey}.
   */
  public static <T, P extends PsiModifierListOwner> void registerMetaComponents(@NotNull SemService semService, @NotNull SemRegistrar registrar,
                                                                                @NotNull ElementPattern<? extends P> pattern,
                                                                                @NotNull SemKey<JamMemberMeta<P, T>> metaKey,
                                                                                @NotNull SemKey<T> jamKey,
                                                                                @NotNull Function<P, JamMemberMeta<P, T>> metaFunction) {
    registrar.registerSemElementProvider(metaKey, pattern, metaFunction);
    registrar.registerSemElementProvider(jamKey, pattern, (P psi) -> {
      JamMemberMeta<P, T> meta = semService.getSemElement(metaKey, psi);
      return meta == null ? null : meta.createJamElement(psi);
    });
  }

  /**
   * A member's meta when it carries one of {@code annotations} (of its module): its elements come from
   * {@code producer} with that annotation's name; {@code metaConsumer} may extend the meta.
   */
  @NotNull
  public static <T, P extends PsiModifierListOwner> Function<P, JamMemberMeta<P, T>> createFunction(@NotNull SemKey<T> jamKey,
                                                                                                    @NotNull Class<T> jamClass,
                                                                                                    @NotNull Function<Module, Collection<String>> annotations,
                                                                                                    @NotNull Function<Pair<String, P>, T> producer,
                                                                                                    @Nullable Consumer<JamMemberMeta<P, T>> metaConsumer) {
    return psi -> {
      Module module = ModuleUtilCore.findModuleForPsiElement(psi);
      if (module == null) return null;
      for (String annotation : annotations.apply(module)) {
        if (psi.findAnnotation(annotation) == null) continue;
        JamMemberMeta<P, T> meta = new JamMemberMeta<P, T>(null, jamClass, jamKey) {
          @NotNull
          @Override
          public T createJamElement(@NotNull P element) {
            return producer.apply(Pair.create(annotation, element));
          }
        };
        meta.addAnnotation(new JamAnnotationMeta(annotation));
        if (metaConsumer != null) metaConsumer.accept(meta);
        return meta;
      }
      return null;
    };
  }

  @NotNull
  public static Function<Module, Collection<String>> getCustomMetaAnnotations(@NotNull String annotation) {
    return getCustomMetaAnnotations(annotation, false, false);
  }

  /**
   * The annotation types of a module (and with {@code withLibraries} of its libraries) that carry {@code annotation}
   * directly or through one another; test sources are not told apart here.
   */
  @NotNull
  public static Function<Module, Collection<String>> getCustomMetaAnnotations(@NotNull String annotation, boolean withTests, boolean withLibraries) {
    return module -> {
      GlobalSearchScope scope = withLibraries ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, withTests)
                                              : GlobalSearchScope.moduleScope(module);
      List<PsiClass> classes = JavaPsiFacade.getInstance(module.getProject()).getClasses(scope);
      Set<String> known = new LinkedHashSet<>();
      known.add(annotation);
      boolean added = true;
      while (added) {
        added = false;
        for (PsiClass psiClass : classes) {
          if (!psiClass.isAnnotationType() || known.contains(psiClass.getQualifiedName())) continue;
          if (known.stream().anyMatch(name -> psiClass.findAnnotation(name) != null)) {
            added |= known.add(psiClass.getQualifiedName());
          }
        }
      }
      known.remove(annotation);
      return known;
    };
  }
}
