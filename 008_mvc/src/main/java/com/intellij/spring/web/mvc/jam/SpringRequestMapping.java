/*
 * Base JAM model for request mappings. It stores the element and the qualified name of the
 * annotation that made it a mapping, and reads that annotation from the element when asked.
 * ClassMapping and MethodMapping fix the element type to PsiClass or PsiMethod, each with its own
 * key and meta. Their one-argument constructors use @RequestMapping; the two-argument ones let
 * CustomRequestMapping pass its own annotation name.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A request mapping on a controller class or on a handler method, given by @RequestMapping or by an
 * annotation that carries it.
 */
public abstract class SpringRequestMapping<T extends PsiModifierListOwner> implements JamElement {
  public static final String REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping";

  private final String myAnnotation;
  private final T myPsiElement;

  protected SpringRequestMapping(@NotNull String annotation, @NotNull T psiElement) {
    myAnnotation = annotation;
    myPsiElement = psiElement;
  }

  @NotNull
  public T getPsiElement() {
    return myPsiElement;
  }

  @Nullable
  public PsiAnnotation getAnnotation() {
    // Looked up anew on each call, so it returns null once the element no longer carries the
    // annotation.
    return myPsiElement.findAnnotation(myAnnotation);
  }

  public static class ClassMapping extends SpringRequestMapping<PsiClass> {
    /**
     * A sub-key of the root JAM element key, so a lookup by that root key also returns class
     * mappings.
     */
    public static final SemKey<ClassMapping> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringRequestMappingClass");

    public static final JamClassMeta<ClassMapping> META = new JamClassMeta<>(null, ClassMapping.class, JAM_KEY);

    public ClassMapping(@NotNull PsiClass psiClass) {
      this(REQUEST_MAPPING, psiClass);
    }

    public ClassMapping(@NotNull String annotation, @NotNull PsiClass psiClass) {
      super(annotation, psiClass);
    }
  }

  public static class MethodMapping extends SpringRequestMapping<PsiMethod> {
    public static final SemKey<MethodMapping> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringRequestMappingMethod");

    public static final JamMethodMeta<MethodMapping> META = new JamMethodMeta<>(null, MethodMapping.class, JAM_KEY);

    public MethodMapping(@NotNull PsiMethod method) {
      this(REQUEST_MAPPING, method);
    }

    public MethodMapping(@NotNull String annotation, @NotNull PsiMethod method) {
      super(annotation, method);
    }
  }
}
