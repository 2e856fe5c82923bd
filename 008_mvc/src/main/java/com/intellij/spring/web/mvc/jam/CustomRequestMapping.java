package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Mappings given by custom annotations that carry @RequestMapping, such as @GetMapping. Their
 * metas also know @RequestMapping, whose attributes the custom annotation stands for.
 */
public class CustomRequestMapping {
  // Inside the nested classes the simple names ClassMapping and MethodMapping are the inherited
  // SpringRequestMapping ones, so this class's own are written qualified.

  public static class ClassMapping extends SpringRequestMapping.ClassMapping {
    public static final SemKey<JamMemberMeta<PsiClass, CustomRequestMapping.ClassMapping>> META_KEY =
      SpringRequestMapping.ClassMapping.META.getMetaKey().subKey("CustomRequestMappingClass");

    public static final SemKey<CustomRequestMapping.ClassMapping> JAM_KEY = SpringRequestMapping.ClassMapping.JAM_KEY.subKey("CustomRequestMappingClass");

    public ClassMapping(@NotNull String annotation, @NotNull PsiClass psiClass) {
      super(annotation, psiClass);
    }

    @NotNull
    public static Consumer<JamMemberMeta<PsiClass, CustomRequestMapping.ClassMapping>> createMetaConsumer() {
      return meta -> meta.addAnnotation(new JamAnnotationMeta(SpringRequestMapping.REQUEST_MAPPING));
    }
  }

  public static class MethodMapping extends SpringRequestMapping.MethodMapping {
    public static final SemKey<JamMemberMeta<PsiMethod, CustomRequestMapping.MethodMapping>> META_KEY =
      SpringRequestMapping.MethodMapping.META.getMetaKey().subKey("CustomRequestMappingMethod");

    public static final SemKey<CustomRequestMapping.MethodMapping> JAM_KEY = SpringRequestMapping.MethodMapping.JAM_KEY.subKey("CustomRequestMappingMethod");

    public MethodMapping(@NotNull String annotation, @NotNull PsiMethod method) {
      super(annotation, method);
    }

    @NotNull
    public static Consumer<JamMemberMeta<PsiMethod, CustomRequestMapping.MethodMapping>> createMetaConsumer() {
      return meta -> meta.addAnnotation(new JamAnnotationMeta(SpringRequestMapping.REQUEST_MAPPING));
    }
  }
}
